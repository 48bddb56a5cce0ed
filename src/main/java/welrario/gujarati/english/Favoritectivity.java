/*
 * Shows saved favorite translations as a list, each row giving the source text above the
 * translation in an accent color. The list is re-queried from TranslationDatabase on create,
 * restart and resume and stored in Global.favoriteItems, which both the adapter and the row click
 * handler index by position. Deleting asks for confirmation, removes the row by its parsed _id and
 * reloads the list. Tapping a row opens TranslateActivity with that row's fields. Opening a delete
 * dialog and tapping a row both advance the ad counter shared through Global.
 */
package welrario.gujarati.english;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class  Favoritectivity extends AppCompatActivity {

    /**
     * Created in onCreate and shown or reloaded by updateAdCounter.
     */
    InterstitialAd interstitialAd;
    ListView listView;
    /**
     * queryFavorites shows or hides this view, so it has to be found before the first query.
     */
    TextView emptyView;
    TranslationDatabase database;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    // Shows the interstitial on every few actions and reloads it just before
    private void updateAdCounter() {
        // Starting from 2, the calls go 2 to 3, 3 to 4, 4 to 5 with a reload, and at 5 the ad is
        // shown if loaded and the counter resets to 2, so every fourth call can show it. The
        // counter lives in Global, so calls from HistoryActivity advance the same cycle.
        if (Global.adCounter == 5) {
            Global.adCounter = 2;

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            Log.d("Global.count", "....." + Global.adCounter);
        } else if (Global.adCounter == 4) {
            loadAd();
            Global.adCounter++;
            Log.d("Global.count", "....." + Global.adCounter);
        } else {
            Global.adCounter++;
            Log.d("Global.count", "....." + Global.adCounter);
        }
    }

    private void loadFavorites() {
        // listView is assigned before the query, so it is set even when the query throws and the
        // caller swallows the exception.
        listView = findViewById(R.id.list);
        Global.favoriteItems = new ArrayList<>();
        Global.favoriteItems = queryFavorites();
        // Each reload installs a new adapter, which is how the rows refresh after a delete.
        FavoriteAdapter adapter = new FavoriteAdapter(this, Global.favoriteItems);
        listView.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    private ArrayList<Translation> queryFavorites() {
        ArrayList<Translation> translationArrayList = new ArrayList<>();
        database.openReadable();
        // The cursor is moved to its first row and then advanced once per pass, for getCount()
        // passes.
        Cursor cursor = database.queryFavorites("1");
        cursor.moveToFirst();

        // With no rows, the message view is given its text and shown; otherwise it is hidden.
        if (cursor.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            Log.d("getfavcount", "....." + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                Translation translation = new Translation();
                // _id goes into id, which the delete handler parses as the row id and the item
                // click sends as "ID". A null in any column makes trim() throw.
                String id = cursor.getString(cursor.getColumnIndex("_id")).trim();
                String sourceText = cursor.getString(cursor.getColumnIndex("strlang1")).trim();
                String translatedText = cursor.getString(cursor.getColumnIndex("strlang2")).trim();
                String sourceTag = cursor.getString(cursor.getColumnIndex("taglang1")).trim();
                String targetTag = cursor.getString(cursor.getColumnIndex("taglang2")).trim();
                String fav = cursor.getString(cursor.getColumnIndex("fav")).trim();
                translation.setId(id);
                translation.setSourceText(sourceText);
                translation.setTranslatedText(translatedText);
                translation.setSourceTag(sourceTag);
                translation.setTargetTag(targetTag);
                translation.setFavorite(fav);
                translationArrayList.add(translation);
                cursor.moveToNext();
            }
        } else {
            emptyView.setText("No Favorite Data Found");
            emptyView.setVisibility(View.VISIBLE);
        }
        // Both the cursor and the database are closed before returning, so every query opens its
        // own connection.
        cursor.close();
        database.close();

        return translationArrayList;
    }

    public class FavoriteAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Translation> items;

        /**
         * Keeps the caller's list object, the same one Global.favoriteItems holds, so adapter
         * positions and click positions refer to the same items.
         */
        FavoriteAdapter(Context context, ArrayList<Translation> arrayList) {
            this.context = context;
            items = arrayList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not reused.
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert mInflater != null;
            @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.history_item, null);

            TextView tvHistory = view.findViewById(R.id.tvHistoryName);
            ImageView btnDelete = view.findViewById(R.id.delete);
            SpannableStringBuilder resultText = new SpannableStringBuilder();
            // Source and translation are separated by a blank line, and the color span covers only
            // the translation, from its first character to its last.
            SpannableString sourceLine = new SpannableString(items.get(position).getSourceText() + "\n\n");
            resultText.append(sourceLine);
            SpannableString translatedLine = new SpannableString(items.get(position).getTranslatedText());
            translatedLine.setSpan(new ForegroundColorSpan(Color.parseColor("#f50057")), 0, translatedLine.length(), 0);
            resultText.append(translatedLine);
            // The size is read from Global.fontSize in scaled pixels.
            tvHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
            tvHistory.setText(resultText, TextView.BufferType.SPANNABLE);

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteAdapter.this.context);
                    builder.setMessage("Are you sure you want delete this?");
                    builder.setIcon(R.drawable.dialog_icon);
                    // The counter advances as soon as the dialog is built, whatever the user
                    // answers.
                    updateAdCounter();

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // The string id is parsed back into the database row id. Only after a
                            // successful delete is the whole list reloaded.
                            database.openWritable();
                            try {
                                int i = Integer.parseInt(items.get(position).getId());
                                database.deleteTranslation(i);
                                loadFavorites();
                            } catch (NumberFormatException nfe) {
                                // A non-numeric id is printed, nothing is deleted and the list is
                                // left as it is.
                                System.out.println("Could not parse " + nfe);
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    builder.show();
                }
            });

            return view;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the history screen's layout; only the title set below differs.
        setContentView(R.layout.activity_history);
        database = new TranslationDatabase(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favorite List");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        emptyView = findViewById(R.id.tvHistory);
        // An exception from the first load is swallowed, so the screen still opens, possibly with
        // no rows.
        try {

            loadFavorites();
        } catch (Exception ignored) {

        }
        AdView mAdView = findViewById(R.id.adViewLearn);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is created after the first load; updateAdCounter is reached only from
        // click handlers, which run later.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        loadAd();


        // The position indexes Global.favoriteItems, the list the current adapter was built from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Favoritectivity.this, TranslateActivity.class);
                intent.putExtra("ID", Global.favoriteItems.get(position).getId());
                intent.putExtra("strLang1", Global.favoriteItems.get(position).getSourceText());
                intent.putExtra("strLang2", Global.favoriteItems.get(position).getTranslatedText());
                intent.putExtra("tagLang1", Global.favoriteItems.get(position).getSourceTag());
                intent.putExtra("tagLang2", Global.favoriteItems.get(position).getTargetTag());
                intent.putExtra("Fav", Global.favoriteItems.get(position).getFavorite());
                // CLEAR_TOP removes any activities above an existing TranslateActivity in the task
                // before this intent is delivered.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The counter advances after the translation screen has been started.
                updateAdCounter();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning from the background calls onRestart and then onResume, and each one reloads the
     * list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {

            loadFavorites();
        } catch (Exception ignored) {
        }
    }

    /**
     * Every time the screen comes to the front, the favorites are re-queried, so edits made in
     * TranslateActivity show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            loadFavorites();
        } catch (Exception ignored) {
        }
    }
}

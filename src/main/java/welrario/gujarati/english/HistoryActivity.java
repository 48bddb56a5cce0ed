/*
 * Lists the translations returned by TranslationDatabase.queryAll, each row giving the source text
 * and then the translation in an accent color. Each query rebuilds Global.historyItems and
 * installs a new adapter over that same list, so row taps and adapter rows index the same items.
 * Queries run on create, restart and resume. Deleting a row after confirmation removes it by its
 * parsed _id and triggers a fresh query, while tapping a row sends its fields to
 * TranslateActivity. Both actions step the ad counter kept in Global, which FavoritectivityAdds to
 * as well.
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

public class HistoryActivity extends AppCompatActivity {

    /**
     * Set up in onCreate; updateAdCounter reloads it at count 4 and shows it at 5.
     */
    InterstitialAd interstitialAd;
    ListView listView;
    /**
     * queryHistory toggles this view, so onCreate looks it up before loading.
     */
    TextView emptyView;
    TranslationDatabase database;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    // Shows the interstitial on every few actions and reloads it just before
    private void updateAdCounter() {
        // The counter cycles 2, 3, 4, 5: reaching 4 triggers a reload and at 5 the ad is shown if
        // ready and the count drops back to 2. For example, four row taps in a row move it 2 to 3
        // to 4 to 5 and then show the ad.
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

    private void loadHistory() {
        // Found before querying, so the click listener in onCreate has a list view even if the
        // query fails.
        listView = findViewById(R.id.list);
        Global.historyItems = new ArrayList<>();
        Global.historyItems = queryHistory();
        // A new adapter per load is how a deletion becomes visible.
        HistoryAdapter adapter = new HistoryAdapter(this, Global.historyItems);
        listView.setAdapter(adapter);
    }

    private ArrayList<Translation> queryHistory() {
        ArrayList<Translation> translationArrayList = new ArrayList<>();
        database.openReadable();
        Cursor cursor = database.queryAll();
        // Iteration relies on moving to the first row here and advancing once after each row, for
        // getCount() rows.
        cursor.moveToFirst();

        // An empty result shows the message view with whatever text it already has; any row hides
        // it.
        if (cursor.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            for (int i = 0; i < cursor.getCount(); i++) {
                Translation translation = new Translation();
                // The delete handler parses id back into the row id. trim() throws on a null column
                // value.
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
            emptyView.setVisibility(View.VISIBLE);

        }
        // Closing here means every load, including the one after a delete, opens the database
        // afresh.
        cursor.close();
        database.close();

        return translationArrayList;
    }

    public class HistoryAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Translation> items;

        /**
         * Stores the list reference itself, the same object as Global.historyItems, so positions
         * agree with the click handler.
         */
        HistoryAdapter(Context context, ArrayList<Translation> arrayList) {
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

            // Each call inflates a new row view instead of reusing convertView.
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert mInflater != null;
            @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.history_item, null);
            TextView tvHistory = view.findViewById(R.id.tvHistoryName);
            ImageView btnDelete = view.findViewById(R.id.delete);

            SpannableStringBuilder resultText = new SpannableStringBuilder();
            // The source line ends in two newlines; the color span is applied to the translation
            // alone, across its whole length.
            SpannableString sourceLine = new SpannableString(items.get(position).getSourceText() + "\n\n");
            resultText.append(sourceLine);
            SpannableString translatedLine = new SpannableString(items.get(position).getTranslatedText());
            translatedLine.setSpan(new ForegroundColorSpan(Color.parseColor("#f50057")), 0, translatedLine.length(), 0);
            resultText.append(translatedLine);
            // Font size follows Global.fontSize, in scaled pixels.
            tvHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
            tvHistory.setText(resultText, TextView.BufferType.SPANNABLE);

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HistoryAdapter.this.context);
                    builder.setMessage("Are you sure you want delete this?");
                    builder.setIcon(R.drawable.dialog_icon);
                    // The counter is stepped when the delete dialog is built, before the user
                    // answers.
                    updateAdCounter();
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // The row's id string is converted back to an int for the delete; the
                            // list is reloaded only if that parse succeeds.
                            database.openWritable();
                            try {
                                int i = Integer.parseInt(items.get(position).getId());
                                database.deleteTranslation(i);
                                loadHistory();
                            } catch (NumberFormatException nfe) {
                                // A parse failure only prints a message; the row stays in the
                                // database and in the list.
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
        // The same layout as the favorites screen; the title below tells them apart.
        setContentView(R.layout.activity_history);
        database = new TranslationDatabase(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("History List");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        emptyView = findViewById(R.id.tvHistory);
        // Errors from the first load are swallowed, so the screen and its ads still set up.
        try {

            loadHistory();
        } catch (Exception ignored) {

        }

        AdView mAdView = findViewById(R.id.adViewLearn);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // updateAdCounter needs this object, and it is reached only from handlers that run after
        // onCreate.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        loadAd();

        // The position indexes Global.historyItems, the list behind the adapter now shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, TranslateActivity.class);
                intent.putExtra("ID", Global.historyItems.get(position).getId());
                intent.putExtra("strLang1", Global.historyItems.get(position).getSourceText());
                intent.putExtra("strLang2", Global.historyItems.get(position).getTranslatedText());
                intent.putExtra("tagLang1", Global.historyItems.get(position).getSourceTag());
                intent.putExtra("tagLang2", Global.historyItems.get(position).getTargetTag());
                intent.putExtra("Fav", Global.historyItems.get(position).getFavorite());
                // With CLEAR_TOP, activities above an existing TranslateActivity in the task are
                // removed before the intent arrives.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The counter is stepped after the translation screen has been started.
                updateAdCounter();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow in the toolbar finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On return from the background, onRestart runs before onResume, so both of them reload the
     * list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {

            loadHistory();
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-querying whenever the screen resumes picks up rows added or deleted elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            loadHistory();
        } catch (Exception ignored) {
        }
    }
}

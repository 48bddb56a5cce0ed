/*
 * Main screen of a translator between Global.firstLang and Global.secondLang. Typed, pasted or
 * spoken text is sent on a background thread to a first translation endpoint, and the reply is
 * parsed into the static Global.translation before a message code is posted to a main-thread
 * Handler. That handler shows and stores the result, or starts a second request whose own handler
 * shows its result or an error. The static Global fields (language pair, speech languages,
 * translation, usage counter) are the state shared by the threads, handlers and buttons. Most user
 * actions also go through incrementUsageCount, which paces interstitial ads, while the drawer and
 * back key lead to other screens or an exit dialog.
 */
package welrario.gujarati.english;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own navigation, TextWatcher, click and editor-action listener. Only the swap and
 * search buttons are registered with the shared onClick; every other button gets an anonymous
 * listener in onCreate.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, TextWatcher, OnClickListener, OnEditorActionListener {

    /**
     * Bottom banner, loaded once in onCreate.
     */
    AdView adView;
    /**
     * Full-screen ad whose loading and showing are paced by incrementUsageCount; its first load is
     * requested in onCreate.
     */
    InterstitialAd interstitialAd;

    /**
     * Labels for the current source and target language; swapLanguages exchanges their text.
     */
    TextView sourceLangLabel, targetLangLabel;

    ImageButton swapButton;

    FloatingActionButton micButton, searchButton, pasteButton, removeButton, speakInputButton,
            copyButton, shareButton, speakOutputButton, favoriteButton;

    EditText inputText;
    TextView outputText;
    /**
     * Made visible when the first request starts and hidden again by whichever handler ends the
     * chain.
     */
    ProgressBar progressBar;
    /**
     * Opened writable and closed around each insert in the two result handlers; the favorite
     * button also opens it before updating.
     */
    TranslationDatabase favoritesDb;

    /* TextToSpeech */
    private TextToSpeech tts;

    /**
     * Request code passed to startActivityForResult for speech input; onActivityResult ignores
     * results carrying any other code.
     */
    private final int speechRequestCode = 100;

    /*
     * This Handler deals with the result of the Google translation. On success
     * the progress bar is hidden and the result is shown; otherwise the
     * translation is retried through MyMemory.
     */
    @SuppressLint("HandlerLeak")
    private Handler googleResultHandler = new Handler() {
        // Created on the main thread during field initialisation, so the no-argument Handler is
        // bound to the main looper and handleMessage may touch views. The worker thread
        // communicates only through Global.translation and the message code.
        @Override
        public void handleMessage(Message msg) {
            // Only used for the log line after the switch.
            String trans = "";
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    // Code 0 means the worker finished parsing. An empty Global.translation here,
                    // for example from a sentences array whose entries had no usable text, still
                    // falls through to the second service.
                    if (Global.translation != null && !TextUtils.isEmpty(Global.translation)) {
                        outputText.setText(Global.translation);
                        // Save the translation
                        favoritesDb.openWritable();
                        // Reads the input box when the message arrives and stores it with the
                        // trimmed result and the language pair as they are at that moment.
                        favoritesDb.insertTranslation(inputText.getText().toString().trim(),
                                Global.translation.trim(), Global.fromLang, Global.toLang);
                        favoritesDb.close();
                    } else {
                        translateViaMyMemory(inputText.getText().toString()
                                .trim());
                    }
                    trans = "Read Schedule List Succeeed...";
                    break;
                // Code 1 comes from any exception in the worker, such as a timeout or unparseable
                // JSON. The spinner stays visible until the second service's handler hides it.
                case 1:
                    translateViaMyMemory(inputText.getText().toString().trim());
                    trans = "Read Schedule List Failed...";
                    break;
                // Code 99 only hides the spinner and warns, returning before the log line, as does
                // any unknown code.
                case 99:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            "Check Internet Connection", Toast.LENGTH_SHORT)
                            .show();
                    return;
                default:
                    return;
            }
            Log.e("Read Schedule List:-", trans);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler myMemoryResultHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            // Handles the second service's reply on the main thread. Code 0 shows
            // Global.translation, or a not-supported message when it is empty; codes 1 and 99 only
            // hide the spinner and warn about the connection.
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    if (Global.translation != null && !TextUtils.isEmpty(Global.translation)) {
                        outputText.setText(Global.translation);
                        // Save the translation
                        favoritesDb.openWritable();
                        favoritesDb.insertTranslation(inputText.getText().toString().trim(),
                                Global.translation.trim(), Global.fromLang, Global.toLang);
                        favoritesDb.close();
                    } else {
                        outputText.setText("This Language is not supported");
                    }
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            "Check Internet Connection", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 99:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            "Check Internet Connection", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };

    /**
     * Shows the spinner, then runs network I/O and JSON parsing on a new thread. Results reach the
     * UI only through Global.translation and a message to googleResultHandler: 0 after parsing, 1
     * on any exception. Each call starts its own thread, so repeated taps can run parallel
     * requests that share the one Global.translation.
     */
    private void translateViaGoogle(final String text) {
        progressBar.setVisibility(View.VISIBLE);
        Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {
                String trans;
                // Cleared first, so a reply with no usable text leaves it empty, which the handler
                // treats as the cue to try the second service.
                Global.translation = "";
                try {
                    // Timeout 10 seconds..
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    HttpParams httpParams = httpclient.getParams();
                    httpParams.setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                    httpParams.setParameter(
                            CoreConnectionPNames.SO_TIMEOUT, 10000);
                    // Declares UTF-8 for the request content so non-Latin input is encoded
                    // consistently with the ie and oe query parameters.
                    httpParams.setParameter(
                            CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
                    HttpProtocolParams.setUserAgent(httpParams,
                            "AndroidTranslate/2.5.3 2.5.3 (gzip)");
                    // Every parameter travels in the query string of a POST. URLEncoder turns
                    // "good morning" into "good+morning" and encodes non-ASCII letters as UTF-8
                    // percent escapes.
                    HttpPost httppost = new HttpPost(
                            Global.googleUrl + "/translate_a/t?client=at&sc=1&v=2.0&sl="
                                    + Global.fromLang
                                    + "&tl="
                                    + Global.toLang
                                    + "&ie=UTF-8&oe=UTF-8&text="
                                    + URLEncoder.encode(text.trim(), "UTF-8"));
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(response.getEntity()
                                    .getContent(), Charset.forName("UTF-8")), 8);
                    // Only the first line of the body is read, so the JSON reply is expected on a
                    // single line; anything after the first line break is not parsed.
                    trans = rd.readLine();
                    rd.close();
                    // Releases this call's own client connections once the body is read.
                    httpclient.getConnectionManager().shutdown();
                    System.out.println(trans);
                    JSONObject jsonObject = new JSONObject(trans);
                    String MainTranslation = "", Synonyms = "";
                    // The loop runs once per top-level key, but only the first two passes do
                    // anything, so a reply with a single key never reaches the second-dictionary
                    // step. MainTranslation and Synonyms are declared outside the loop so the
                    // second pass can reuse them.
                    for (int i = 0; i < jsonObject.length(); i++) {

                        if (i == 0) {
                            try {

                                // Concatenates the trans value of every sentence object in order.
                                // For example, [{trans:"Hello "},{trans:"friend"}] gives "Hello
                                // friend".
                                JSONArray jArray = jsonObject.getJSONArray("sentences");

                                StringBuilder builder = new StringBuilder();
                                Log.d("w.length()", "......" + jArray.length());
                                for (int j = 0; j < jArray.length(); j++) {
                                    JSONObject c = jArray.getJSONObject(j);

                                    String translation = c.getString("trans");
                                    builder.append(translation);
                                }

                                MainTranslation = builder.toString();

                                // With a dict array, the first term of its first entry is added
                                // after a blank line, for example "Hello friend\n\nhello".
                                if (jsonObject.has("dict")) {
                                    JSONArray dict = jsonObject.getJSONArray("dict");
                                    JSONObject firstEntry = dict.getJSONObject(0);
                                    JSONArray terms = firstEntry.getJSONArray("terms");
                                    Synonyms = terms.getString(0);
                                    Global.translation = MainTranslation + "\n\n" + Synonyms;
                                } else {
                                    Global.translation = MainTranslation;
                                }


                                Log.d("i", "....." + i);

                                System.out.println(MainTranslation);
                            } catch (Exception e) {

                                // Retry without the last sentence entry
                                JSONArray jArray = jsonObject.getJSONArray("sentences");

                                StringBuilder builder = new StringBuilder();
                                Log.d("w.length()", "......" + jArray.length());
                                // Reached when any call in the first pass threw, such as a
                                // sentence entry without trans. This pass stops one entry early,
                                // so [{trans:"a"},{trans:"b"},{other}] yields "ab". An exception
                                // here is not caught locally and ends in the outer catch, which
                                // posts 1.
                                for (int j = 0; j < jArray.length() - 1; j++) {
                                    JSONObject c = jArray.getJSONObject(j);

                                    String translation = c.getString("trans");
                                    builder.append(translation);
                                }

                                MainTranslation = builder.toString();

                                if (jsonObject.has("dict")) {
                                    JSONArray dict = jsonObject.getJSONArray("dict");
                                    JSONObject firstEntry = dict.getJSONObject(0);
                                    JSONArray terms = firstEntry.getJSONArray("terms");
                                    Synonyms = terms.getString(0);
                                    Global.translation = MainTranslation + "\n\n" + Synonyms;
                                } else {
                                    Global.translation = MainTranslation;
                                }


                                Log.d("i", "....." + i);

                                System.out.println(MainTranslation);

                            }
                        } else if (i == 1) {
                            try {
                                // Second pass: if dict has a second entry, each of its terms is
                                // appended, one per line, after the first pass's text and synonym.
                                // With fewer than two entries, or no dict, the exception is
                                // swallowed and the first pass's Global.translation stays.
                                JSONObject secondEntry = jsonObject.getJSONArray("dict").getJSONObject(1);
                                JSONArray dictArray = secondEntry.getJSONArray("terms");
                                StringBuilder builder1 = new StringBuilder();
                                for (int j = 0; j < dictArray.length(); j++) {
                                    builder1.append(dictArray.getString(j));
                                    builder1.append("\n");
                                }

                                String AllSynonyms = builder1.toString();
                                Global.translation = MainTranslation + "\n\n" + Synonyms + "\n" + AllSynonyms;
                                Log.d("i", "....." + i);
                            } catch (Exception e) {
                            }
                        }

                    }
                    // Posted even when Global.translation ended up empty; the handler then tries
                    // the second service.
                    googleResultHandler.sendMessage(googleResultHandler.obtainMessage(0));
                } catch (Exception ex) {
                    // Any failure, including hitting either 10-second limit, posts 1 so the
                    // handler falls back.
                    googleResultHandler.sendMessage(googleResultHandler.obtainMessage(1));
                    ex.printStackTrace();
                }
            }
        });
        tr.start();
    }

    /**
     * Second request, run on its own thread without touching the spinner. It reads
     * responseData.translatedText from the JSON reply into Global.translation and posts 0, or
     * posts 1 if anything throws.
     */
    private void translateViaMyMemory(final String text) {
        Thread tr1 = new Thread(new Runnable() {
            @Override
            public void run() {
                String urlString = null;
                try {
                    // The language pair is joined with a pipe before encoding, so a pair of "en"
                    // and "gu" becomes langpair=en%7Cgu.
                    urlString = Global.myMemoryUrl + "/api/get?q="
                            + URLEncoder.encode(text, "UTF-8") + "&langpair="
                            + URLEncoder.encode(Global.fromLang + "|" + Global.toLang, "UTF-8");
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(urlString);
                    HttpResponse responseGet = client.execute(get);
                    // Only a 200 status assigns Global.translation. Any other status still reaches
                    // message 0 with the field unchanged, and the handler shows that value, or the
                    // not-supported text when it is empty.
                    if (responseGet.getStatusLine().getStatusCode() == 200) {
                        HttpEntity resEntityGet = responseGet.getEntity();
                        String response = EntityUtils.toString(resEntityGet);
                        JSONObject json = new JSONObject(response);
                        Global.translation = json.getJSONObject("responseData")
                                .getString("translatedText");
                    }
                    client.getConnectionManager().shutdown();
                    myMemoryResultHandler.sendMessage(myMemoryResultHandler
                            .obtainMessage(0));
                } catch (Exception ex) {
                    myMemoryResultHandler.sendMessage(myMemoryResultHandler
                            .obtainMessage(1));
                    ex.printStackTrace();
                }
            }
        });
        tr1.start();
    }

    /**
     * Requests a fresh interstitial; isLoaded in incrementUsageCount stays false until this load
     * completes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    // Loads the interstitial ad on the fourth action and shows it on the fifth
    private void incrementUsageCount() {
        // Worked cycle: 2 becomes 3, and 3 becomes 4. At 4 an ad is requested and the count
        // becomes 5. At 5 the ad is shown if loaded and the count resets to 2, so after the first
        // cycle an ad is offered every third call. An ad not yet loaded at 5 means that turn is
        // skipped, but the count still resets.
        if (Global.count == 5) {
            Global.count = 2;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            Log.d("Global.count", "....." + Global.count);
        } else if (Global.count == 4) {
            loadInterstitialAd();
            Global.count++;
            Log.d("Global.count", "....." + Global.count);
        } else {
            Global.count++;
            Log.d("Global.count", "....." + Global.count);
        }
    }

    /* Showing ExitDilog */
    private void showExitDialog() {
        // custom dialog
        final Dialog dialog;
        // Builds a title-less dialog from R.layout.dialog each time back is pressed with the
        // drawer closed.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        // Tapping the image opens the store page for Global.promoPackage in the store app. When no
        // activity handles market links, it opens the web URL in a browser instead, then dismisses
        // the dialog.
        ImageView image = dialog.findViewById(R.id.image);
        image.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + Global.promoPackage)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id="
                                    + Global.promoPackage)));
                }
                dialog.dismiss();
            }
        });

        dialog.show();

        // The ids cancle and exit come from the dialog layout; the first button only dismisses.
        Button dialogButton = dialog.findViewById(R.id.cancle);
        Button exitButton = dialog.findViewById(R.id.exit);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // finish alone closes only this activity; System.exit(0) then ends the whole
                // process.
                MainActivity.this.finish();
                System.exit(0);
            }
        });
    }

    /**
     * Plays the rotate animation on the swap icon and performs the swap at once, not after the
     * animation ends.
     */
    private void animateSwapButton() {
        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate);
        swapButton.startAnimation(rotation);
        swapLanguages();
    }

    /**
     * Exchanges the two labels with slide animations and flips the speech and translation
     * languages in Global. It then counts the action and re-translates whatever is in the input
     * box.
     */
    private void swapLanguages() {
        // The slide distance comes from a dimension resource, read in pixels.
        final float value = getResources().getDimensionPixelSize(
                R.dimen.item_touch_helper_max_drag_scroll_per_frame);

        TranslateAnimation anim = new TranslateAnimation(0, value, 0, 0);
        anim.setDuration(150);
        anim.setFillAfter(true);
        sourceLangLabel.startAnimation(anim);

        TranslateAnimation anim1 = new TranslateAnimation(0, -value, 0, 0);
        anim1.setDuration(150);
        anim1.setFillAfter(true);
        targetLangLabel.startAnimation(anim1);

        // The label texts are exchanged directly, independent of the Global language fields
        // updated below.
        String temp = sourceLangLabel.getText().toString();
        sourceLangLabel.setText(targetLangLabel.getText().toString());
        targetLangLabel.setText(temp);

        TranslateAnimation anim3 = new TranslateAnimation(value, 0, 0, 0);
        anim3.setDuration(150);
        anim3.setFillAfter(true);
        sourceLangLabel.startAnimation(anim3);

        TranslateAnimation anim4 = new TranslateAnimation(-value, 0, 0, 0);
        anim4.setDuration(150);
        anim4.setFillAfter(true);
        targetLangLabel.startAnimation(anim4);

        // The speech-input language toggles between "en" and "gu-IN"; any other value is left as
        // it is. Global.outputSpeechLang is not changed here.
        if (Global.inputSpeechLang.equalsIgnoreCase("en")) {
            Global.inputSpeechLang = "gu-IN";
        } else if (Global.inputSpeechLang.equalsIgnoreCase("gu-IN")) {
            Global.inputSpeechLang = "en";
        }

        // Only the exact pair secondLang→firstLang switches to firstLang→secondLang. Every other
        // state, including an unset or mixed pair, becomes secondLang→firstLang, so after the
        // first swap the two directions alternate.
        if (Global.fromLang.equalsIgnoreCase(Global.secondLang)
                && Global.toLang.equalsIgnoreCase(Global.firstLang)) {
            Global.fromLang = Global.firstLang;
            Global.toLang = Global.secondLang;
        } else {
            Global.fromLang = Global.secondLang;
            Global.toLang = Global.firstLang;
        }
        incrementUsageCount();
        // Same guard as the search button: empty input gives an Enter Text toast, even though the
        // languages have already been swapped.
        if (inputText.getText().toString().length() > 0) {
            if (!isNetworkAvailable(this)) {
                Toast.makeText(getApplicationContext(),
                        "Check Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    translateViaGoogle(inputText.getText().toString().trim());
                } catch (Exception e) {
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enter Text",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Speaks the raw input, with QUEUE_FLUSH dropping anything the engine still had queued. It is
     * called only after initInputTts's engine reports success and the language is available.
     */
    private void speakInputText() {
        final String text = inputText.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * True only when an active network exists and reports connected. The worker threads still
     * catch request failures, since a connected network says nothing about reaching the
     * translation hosts.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Starts the chosen screen with CLEAR_TOP, which reuses an existing instance in the task and
     * removes activities above it, or fires a share or rate intent. The drawer is closed and true
     * returned for every id, including ones no branch handles.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        Intent intent;

        int id = item.getItemId();

        if (id == R.id.nav_hist) {
            intent = new Intent(this, HistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_fav) {
            intent = new Intent(this, Favoritectivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_settings) {
            intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {
            intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_share_app) {
            // Shares a plain-text message with the app name and a store link built from this
            // package name.
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "-" + getApplicationContext().getResources().getString(R.string.app_name)
                            + "\n(https://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n)");
            startActivity(Intent.createChooser(shareIntent,
                    getApplicationContext().getResources().getString(R.string.app_name)));
        } else if (id == R.id.nav_rate_app) {
            // Unlike the exit dialog, there is no browser fallback: without a handler for market
            // links, only a toast appears.
            Uri uri = Uri.parse("market://details?id="
                    + this.getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this,
                        "You don't have Google Play installed", Toast.LENGTH_LONG)
                        .show();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * All three TextWatcher callbacks are empty, so editing the input never starts a translation
     * by itself.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    /**
     * Speaks the output text in Global.outputSpeechLang. The engine initialises asynchronously,
     * and onInit speaks only if setLanguage reports the language available; otherwise a toast
     * appears.
     */
    protected void initOutputTts() {
        // Each press shuts the previous engine down and creates a new one; onDestroy shuts down
        // the last.
        if (tts != null)
            tts.shutdown();
        // The single tts field is shared with initInputTts, so starting one speaker shuts down the
        // engine the other was using.
        tts = new TextToSpeech(this, new OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.forLanguageTag(Global.outputSpeechLang));
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                        Toast.makeText(getApplicationContext(),
                                "This Language is not supported",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        speakOutputText();
                    }
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    /**
     * Reads outputText at speaking time, so it says whatever is shown, including the not-supported
     * message.
     */
    protected void speakOutputText() {
        final String text = outputText.getText().toString();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Launches the system recognizer with the free-form model in Global.inputSpeechLang. The
     * result comes back through onActivityResult with speechRequestCode; devices without a
     * recognizer get a toast instead.
     */
    protected void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Global.inputSpeechLang);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of initOutputTts for the input box, using Global.inputSpeechLang, which swapLanguages
     * toggles. It too shuts down any previous engine before creating a new one.
     */
    protected void initInputTts() {
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(this, new OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Locale.forLanguageTag parses tags such as "gu-IN" into a language and a
                    // region.
                    int result = tts.setLanguage(Locale.forLanguageTag(Global.inputSpeechLang));
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                        Toast.makeText(getApplicationContext(),
                                "This Language is not supported",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        speakInputText();
                    }
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    /**
     * Fills the input with the first recognition result, the recognizer's best match. No
     * translation is started, so the user still presses search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == speechRequestCode && resultCode == RESULT_OK
                && data != null) {
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            inputText.setText(result.get(0));
        }
    }

    /**
     * Never calls the default implementation: back closes an open drawer first, and otherwise asks
     * through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    /**
     * Receives clicks only from the swap and search buttons, the only ones registered with this
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSwap:
                animateSwapButton();
                break;
            case R.id.btnSearch:
                // The length test uses the untrimmed text, while the request sends the trimmed
                // text.
                if (inputText.getText().toString().length() > 0) {
                    if (!isNetworkAvailable(this)) {
                        Toast.makeText(getApplicationContext(),
                                "Check Internet Connection", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // This try only covers starting the worker. Network and parse failures
                        // happen on the thread and reach googleResultHandler instead.
                        try {
                            translateViaGoogle(inputText.getText().toString()
                                    .trim());
                        } catch (Exception e) {
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Text",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets up the layout, ads, preferences, drawer and button listeners. Global.fontSize is parsed
     * before it is applied to the two text views, and every view is looked up before the listeners
     * that use it are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        favoritesDb = new TranslationDatabase(this);

        final Context context = getApplicationContext();

        // Ads are initialised before the banner and the interstitial are loaded.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_appid));
        adView = findViewById(R.id.adViewLearn);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        loadInterstitialAd();

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Initialised here because onCreate always runs before onStart, which calls SessionTracker
        // each time the screen becomes visible.
        SessionTracker.init(new SessionTracker.SessionConfig(3, 5));
        // Default Output FontSize
        String fontSize = prefs.getString(getString(R.string.sp_key_fontsize), "20");
        try {
            Global.fontSize = Integer.parseInt(fontSize);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Opening the screen counts as one action toward the ad cycle.
        incrementUsageCount();

        sourceLangLabel = findViewById(R.id.tvlang1);
        targetLangLabel = findViewById(R.id.tvlang2);

        swapButton = findViewById(R.id.btnSwap);
        pasteButton = findViewById(R.id.btnPaste);
        removeButton = findViewById(R.id.btnRemove);
        searchButton = findViewById(R.id.btnSearch);
        micButton = findViewById(R.id.btnMicrohpone);
        speakInputButton = findViewById(R.id.btnToSpeach1);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        favoriteButton = findViewById(R.id.btnAddToFavorites);
        speakOutputButton = findViewById(R.id.btnToSpeach2);

        inputText = findViewById(R.id.etInput);
        outputText = findViewById(R.id.tvOutput);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
        progressBar = findViewById(R.id.progressBar1);

        swapButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Marks the current input and output as a favorite by passing "1" to updateFavorite with
        // the current language pair. When the output is empty, nothing is updated, toasted or
        // counted.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoritesDb.openWritable();

                if (outputText.getText().toString().length() > 0) {
                    favoritesDb.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), Global.fromLang, Global.toLang, "1");

                    Toast.makeText(MainActivity.this,
                            "Add favorite successfully", Toast.LENGTH_SHORT).show();

                    incrementUsageCount();
                }

            }
        });
        inputText.addTextChangedListener(this);
        inputText.setOnEditorActionListener(this);

        sourceLangLabel.setText(R.string.lang2);
        targetLangLabel.setText(R.string.lang1);
        copyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the shown output as plain text, whatever it currently holds.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Text Label", outputText
                        .getText().toString());
                assert clipboard != null;
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied to Clipboard!",
                        Toast.LENGTH_SHORT).show();
                incrementUsageCount();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "Share translated text");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText()
                        .toString());
                startActivity(Intent.createChooser(sharingIntent,
                        getResources().getString(R.string.app_name)));
                incrementUsageCount();
            }
        });
        speakOutputButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press builds a fresh engine, which speaks once it is ready.
                initOutputTts();
                incrementUsageCount();
            }
        });
        pasteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while pasting, such as the clipboard holding no text, shows the
                // copy-first toast and skips the usage count.
                try {
                    Log.d("paste", "paste");

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    assert clipboard != null;
                    // Pasting replaces the input and then translates at once, with the same
                    // empty-input and network checks as search.
                    inputText.setText(clipboard.getText().toString());

                    if (inputText.getText().toString().length() > 0) {
                        if (!isNetworkAvailable(MainActivity.this)) {
                            Toast.makeText(getApplicationContext(),
                                    "Check Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                translateViaGoogle(inputText.getText().toString()
                                        .trim());
                            } catch (Exception e) {
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Text",
                                Toast.LENGTH_SHORT).show();
                    }
                    incrementUsageCount();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),
                            "PLease Copy Text First", Toast.LENGTH_SHORT).show();
                }

            }
        });
        removeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inputText.setText("");
                outputText.setText("");
                incrementUsageCount();
            }
        });
        speakInputButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initInputTts();
                incrementUsageCount();
            }
        });

        micButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The input is cleared before the recognizer opens, so cancelling recognition
                // leaves it empty.
                inputText.setText("");
                startVoiceInput();
                incrementUsageCount();
            }
        });

    }

    /**
     * Stops any speech and frees the engine kept from the last speaker press.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Returning false leaves the keyboard action to the default handling; it starts no
     * translation.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Runs on every return to the foreground, after the init in onCreate; the two SessionTracker
     * calls are made in this order each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SessionTracker.onStart(this);
        SessionTracker.showIfNeeded(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}

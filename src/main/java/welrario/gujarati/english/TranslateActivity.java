package welrario.gujarati.english;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/***
 * In this activity translated text will be shown.
 * User can use back button to return to previous activity.
 * In this activity, there are 2 textViews in which at first original text that requested by user will be shown
 * and at the second textView translated text will be shown.
 * Also, there are five buttons which the user can use to speak the original and
 * translated text, add translation to the favorite, copy translation or share it with other applications.
 */


public class TranslateActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    private TextToSpeech inputSpeech;
    private TextToSpeech outputSpeech;
    FloatingActionButton speakInputButton ,copyButton ,shareButton ,favoriteButton ,speakOutputButton ;
    TextView inputText ,outputText ;
    ProgressBar progressBar ;
    String initialInput ,sourceLangTag ,
            initialOutput ,targetLangTag ,favFlag ;
    TranslationDatabase database ;
    TextView lang1Label ,lang2Label ;

    /**
     * Shows the interstitial ad in the activity after some times.
     */
    private void incrementGlobalCount() {
        /*** if the counter is 5, will reset the counter and show ad */
        if(Global.adCounter == 5)
        {
            // After the first show the counter cycles 2, 3, 4, 5, so an ad is shown on every
            // fourth call. For example, 5 shows and resets to 2, then 2→3, 3→4, 4→5, and the next
            // call shows again.
            Global.adCounter = 2 ;
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }
        /*** if the counter is 4, will request for ad and increment the counter */
        else if(Global.adCounter == 4)
        {
            // A fresh ad is loaded one call before the counter reaches 5, where it is shown.
            requestInterstitialAd() ;
            Global.adCounter++ ;
        }
        /* otherwise just increment the counter */
        else
            Global.adCounter++ ;

        Log.d("Global.count",".....".concat(String.valueOf(Global.adCounter))) ;

    }

    /***
     *  in this method an ad will request, so that it can be shown in the right times.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build() ;
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Speaks the original text.
     */
    private void speakInput() {
        String text = inputText.getText().toString();
        // QUEUE_FLUSH drops anything still queued on this engine, so repeated taps restart speech
        // instead of stacking it.
        inputSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Checks if the TextToSpeach engine is initialized and ready; in the case of it being ready, tries to speak translated text.
     */
    protected void initOutputSpeech() {
        // Each call shuts the previous engine down and builds a new one. Speaking happens in
        // onInit because the engine cannot speak until its asynchronous initialization has
        // finished.
        if (outputSpeech != null)
            outputSpeech.shutdown();
        outputSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {


                if (status == TextToSpeech.SUCCESS) {
                    // targetLangTag is used as a bare language code. If the voice data is missing
                    // or the language is unsupported, a toast is shown and nothing is spoken.
                    int result = outputSpeech.setLanguage(new Locale(targetLangTag));
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                        Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else
                        speakOutput();
                } else
                    Log.e("TTS", "Initilization Failed!");
            }
        });
    }

    /**
     * Only called from onInit, after outputSpeech has been set to the target language.
     */
    protected void speakOutput() {
        String text = outputText.getText().toString();
        outputSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Checks if the TextToSpeach engine is initialized and ready; in the case of it being ready, tries to speak original text.
     */
    protected void initInputSpeech() {
        // Same pattern as initOutputSpeech, but with the source language and the original text.
        if (inputSpeech != null)
            inputSpeech.shutdown();
        inputSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    int result = inputSpeech.setLanguage(new Locale(sourceLangTag));
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                        Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else
                        speakInput();
                } else
                    Log.e("TTS", "Initilization Failed!");
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The database is not opened here. It is opened writable only when the favorite button is
        // tapped.
        database = new TranslationDatabase(this) ;
        // The extras tagLang1, tagLang2 and Fav must be present: new Locale and equalsIgnoreCase
        // throw NullPointerException on null.
        initialInput = getIntent().getStringExtra("strLang1") ;
        initialOutput = getIntent().getStringExtra("strLang2") ;
        sourceLangTag = getIntent().getStringExtra("tagLang1") ;
        targetLangTag = getIntent().getStringExtra("tagLang2") ;
        lang1Label = findViewById(R.id.tvlang1) ;
        lang2Label = findViewById(R.id.tvlang2) ;
        favFlag =  getIntent().getStringExtra("Fav") ;  // "1" when the translation is already a favorite

        AdView mAdView = findViewById(R.id.adViewLearn);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this) ;
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        requestInterstitialAd();

        // Opening this screen counts as one ad step, as do the copy, share and both speak taps.
        // The favorite tap does not count.
        incrementGlobalCount() ;

        speakInputButton = findViewById(R.id.btnToSpeach1) ;
        copyButton = findViewById(R.id.btnCopy) ;
        shareButton = findViewById(R.id.btnShare) ;
        favoriteButton = findViewById(R.id.btnAddToFavorites) ;
        speakOutputButton = findViewById(R.id.btnToSpeach2) ;
        inputText = findViewById(R.id.etInput) ;
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Global.fontSize);
        inputText.setText(initialInput);
        outputText = findViewById(R.id.tvOutput) ;
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Global.fontSize);
        outputText.setText(initialOutput);
        progressBar = findViewById(R.id.progressBar1) ;



        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database.openWritable() ;
                // With an empty translation nothing is written and no toast appears. The update
                // matches the row by the trimmed texts and both tags. If no row matches, nothing
                // changes but the toast is still shown.
                if(outputText.getText().toString().length()>0)
                {
                    // favFlag follows each write, so a second tap toggles it back.
                    if(favFlag.equalsIgnoreCase("1")){
                        database.updateFavorite(inputText.getText().toString().trim(),outputText.getText().toString().trim(),sourceLangTag,targetLangTag,"0") ;
                        favFlag = "0" ;
                        Toast.makeText(TranslateActivity.this, "Remove favorite successfully", Toast.LENGTH_SHORT).show();
                    } else{
                        database.updateFavorite(inputText.getText().toString().trim(),outputText.getText().toString().trim(),sourceLangTag,targetLangTag,"1") ;
                        favFlag = "1" ;
                        Toast.makeText(TranslateActivity.this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        Locale locale = new Locale(sourceLangTag);
        // Each language name is displayed in that language itself, for example "en" gives
        // "English".
        String lang1Name = locale.getDisplayLanguage(locale);
        Log.d("name1" , lang1Name);
        lang1Label.setText(lang1Name);

        Locale locale2 = new Locale(targetLangTag);
        String lang2Name = locale2.getDisplayLanguage(locale2);
        Log.d("name2" , lang2Name);
        lang2Label.setText(lang2Name);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Text Label", outputText.getText().toString());
                assert clipboard != null;
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                incrementGlobalCount() ;
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share translated text");
                sendIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());

                // A chooser is shown every time, titled with the app name, instead of opening a
                // default app.
                startActivity(Intent.createChooser(sendIntent,
                        getResources().getString(R.string.app_name)));
                incrementGlobalCount() ;
            }
        });

        // translated text
        speakOutputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // speak translated text
                initOutputSpeech() ;
                incrementGlobalCount() ;
            }
        });
        speakInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // original text
                initInputSpeech() ;
                incrementGlobalCount() ;
            }
        });
    }



    @Override
    public void onDestroy() {
        // The engines exist only after a speak button has been tapped, hence the null checks.
        // stop() comes before shutdown() so that any speech in progress ends before the engine is
        // released.
        if (inputSpeech != null) {
            inputSpeech.stop();
            inputSpeech.shutdown();
        }
        if (outputSpeech != null) {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow simply finishes this activity and returns to the previous screen.
        if (item.getItemId() == android.R.id.home){
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

}

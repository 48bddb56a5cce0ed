/*
 * Drives MainActivity through its controls: swapping languages, pasting, copy, share and clear,
 * text to speech, voice input, favourites, drawer items and the back button. Each test gets a
 * fresh main screen from startMain after AppTest's reset, and translations come from the local
 * TranslationServer, so results can be checked as text and as rows.
 */
package welrario.gujarati.english;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Set in startMain before every test.
     */
    private MainActivity main;
    private TextView input, output;
    private ClipboardManager clipboard;

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        input = main.findViewById(R.id.etInput);
        output = main.findViewById(R.id.tvOutput);
        clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void swapFlipsLabelsDirectionAndSpeechAndTranslatesAgain() throws Exception {
        // AppTest's reset leaves English to Gujarati.
        assertEquals(Arrays.asList("English", "Gujarati"), Arrays.asList(label(R.id.tvlang1), label(R.id.tvlang2)));
        input.setText("પાણી");
        // Swapping flips the labels, the Global languages and the speech language to gu-IN, and
        // translates the text already in the input again.
        main.findViewById(R.id.btnSwap).performClick();
        assertEquals(Arrays.asList("Gujarati", "English"), Arrays.asList(label(R.id.tvlang1), label(R.id.tvlang2)));
        assertEquals(Arrays.asList("gu", "en", "gu-IN"), Arrays.asList(Global.fromLang, Global.toLang, Global.inputSpeechLang));
        // The translation arrives from a background request, so the output is polled.
        waitForText(output);
        assertEquals("water", output.getText().toString());
        // The result is saved as a history row in the new direction, Gujarati to English, with fav
        // "0".
        assertEquals(Collections.singletonList("પાણી|water|gu|en|0"), rows());

        // A second swap puts the languages and the speech language back to en.
        main.findViewById(R.id.btnSwap).performClick();
        assertEquals(Arrays.asList("en", "gu", "en"), Arrays.asList(Global.fromLang, Global.toLang, Global.inputSpeechLang));
    }

    @Test
    public void pasteTranslatesTheClipboardOrAsksForText() throws Exception {
        // With nothing on the clipboard, the paste button only shows this toast, spelling as
        // shown.
        main.findViewById(R.id.btnPaste).performClick();
        assertEquals("PLease Copy Text First", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("t", "my book"));
        main.findViewById(R.id.btnPaste).performClick();
        assertEquals("my book", input.getText().toString());
        waitForText(output);
        // The output holds two results joined by a blank line, and history stores that joined text
        // unchanged as the target.
        assertEquals("મારું પુસ્તક\n\nપુસ્તક", output.getText().toString());
        assertEquals(Collections.singletonList("my book|મારું પુસ્તક\n\nપુસ્તક|en|gu|0"), rows());
    }

    @Test
    public void clearCopyAndShare() {
        input.setText("water");
        output.setText("પાણી");
        // Copy takes the output, not the input.
        main.findViewById(R.id.btnCopy).performClick();
        assertEquals("પાણી", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.btnShare).performClick();
        // Share goes through a chooser, whose inner send intent carries the output text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("પાણી", send.getStringExtra(Intent.EXTRA_TEXT));

        // Clear empties both fields.
        main.findViewById(R.id.btnRemove).performClick();
        assertEquals(0, input.length());
        assertEquals(0, output.length());
    }

    @Test
    public void speakButtonsSpeakInputAndResult() {
        // Both languages must be available or the engine would not accept them; speak() then
        // completes init and returns what was spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("en"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("gu-IN"));
        input.setText("water");
        output.setText("પાણી");
        // The first button speaks the input and the second the output.
        main.findViewById(R.id.btnToSpeach1).performClick();
        assertEquals("water", speak());
        main.findViewById(R.id.btnToSpeach2).performClick();
        assertEquals("પાણી", speak());
    }

    @Test
    public void voiceInputFillsTheInput() {
        input.setText("old");
        main.findViewById(R.id.btnMicrohpone).performClick();
        Intent asked = nextStarted();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The recognizer is asked in Global.inputSpeechLang, which is "en" after the reset.
        assertEquals("en", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Of the two candidates, only the first replaces the old input.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good day", "good may")));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals("good day", input.getText().toString());

        // From here startActivity fails when no activity handles the intent, so the second press
        // finds no recognizer and shows the speech_not_supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.btnMicrohpone).performClick();
        assertEquals(main.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteMarksTheShownTranslation() {
        // The row is saved first because the favourite button marks the matching row, and the
        // table still holds a single row afterwards.
        save("water", "પાણી", false);
        input.setText("water");
        output.setText("પાણી");
        main.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals(Collections.singletonList("water|પાણી|en|gu|1"), rows());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Parallel arrays: each item id opens the class at the same index.
        int[] screens = {R.id.nav_hist, R.id.nav_fav, R.id.nav_settings, R.id.nav_privacy_policy};
        Class<?>[] classes = {HistoryActivity.class, Favoritectivity.class, SettingsActivity.class,
                PrivacyPolicyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Runs the item's action as a tap on it would.
            nav.getMenu().performIdentifierAction(screens[i], 0);
            assertEquals(classes[i].getName(), nextStarted().getComponent().getClassName());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        // Share app also goes through a chooser; the inner text carries this package's id.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=welrario.gujarati.english"));
        nav.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        assertEquals("market://details?id=welrario.gujarati.english", nextStarted().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, but closing slides, so the loop below runs it.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // 20 rounds of 50 ms give one second of main looper time, and computeScroll steps the
        // drawer's scroller each round.
        for (int i = 0; i < 20; i++) { // lets the closing slide run to its end
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer and shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With the drawer closed, back opens the exit dialog.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The dialog's image opens the store page of another package and dismisses the dialog.
        exit.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.wordbridge", nextStarted().getDataString());
        assertFalse(exit.isShowing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // The cancel view dismisses the dialog without finishing the activity.
        exit.findViewById(R.id.cancle).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }
}

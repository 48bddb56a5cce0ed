/*
 * Tests TranslateActivity opened with the same five extras the list screens send: the shown text
 * and labels, speech, copy, share, the up arrow, and toggling the favourite on a saved row.
 */
package welrario.gujarati.english;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TranslateScreenTest extends AppTest {

    /**
     * favourite is the Fav extra, "0" or "1", and the other extras describe a water to પાણી row
     * from English to Gujarati.
     */
    private static TranslateActivity open(String favourite) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class)
                .putExtra("strLang1", "water").putExtra("strLang2", "પાણી")
                .putExtra("tagLang1", "en").putExtra("tagLang2", "gu").putExtra("Fav", favourite);
        return Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
    }

    private static String text(TranslateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSpeaksCopiesAndShares() {
        TranslateActivity screen = open("0");
        // The second label shows the Gujarati name in Gujarati script.
        assertEquals(Arrays.asList("water", "પાણી", "English", "ગુજરાતી"), Arrays.asList(
                text(screen, R.id.etInput), text(screen, R.id.tvOutput),
                text(screen, R.id.tvlang1), text(screen, R.id.tvlang2)));

        // Both languages are made available so the engines accept them.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("gu"));
        // A second tap shuts the first engine down before speaking with a new one.
        for (int button : new int[] {R.id.btnToSpeach1, R.id.btnToSpeach2}) {
            screen.findViewById(button).performClick();
            // Keeps the first engine so the test can check that the second tap shut it down;
            // speak() then starts the newest one.
            TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
            screen.findViewById(button).performClick();
            assertEquals(button == R.id.btnToSpeach1 ? "water" : "પાણી", speak());
            assertTrue(shadowOf(first).isShutdown());
        }

        // Copy takes the translated text.
        screen.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("પાણી", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.btnShare).performClick();
        // Share goes through a chooser, whose inner intent carries the translation.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("પાણી", share.getStringExtra(Intent.EXTRA_TEXT));

        // The up arrow finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void favouriteIsAddedThenRemoved() {
        // The row is saved first because the favourite button updates the matching row, and the
        // table holds one row throughout.
        save("water", "પાણી", false);
        // Opened with Fav "0", a press marks the row as favourite.
        open("0").findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals(Collections.singletonList("water|પાણી|en|gu|1"), rows());
        // Opened with Fav "1", the first press clears the flag and the second sets it again, so
        // the screen toggles from its own current state.
        TranslateActivity screen = open("1");
        screen.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals(Collections.singletonList("water|પાણી|en|gu|0"), rows());
        screen.findViewById(R.id.btnAddToFavorites).performClick();
        assertEquals(Collections.singletonList("water|પાણી|en|gu|1"), rows());
    }
}

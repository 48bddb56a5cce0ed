/*
 * Base for the screen tests: runs under Robolectric, puts the static Global fields and
 * AdShowCounter back to their start values before each test, and points both translation URLs at a
 * fresh local TranslationServer that is stopped after the test. It also offers helpers for waiting
 * on background work, starting text to speech, taking started intents, writing and reading the
 * translation table, and counting ad log lines.
 */
package welrario.gujarati.english;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import translationstub.TranslationServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: Global's start values, the translation stand-in, and a few look-ups. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server for each test, created in setUpApp and stopped in stopServer.
     */
    TranslationServer server;

    @Before
    public void setUpApp() throws Exception {
        // Robolectric keeps static fields between tests: put Global back as the app starts it.
        Global.fromLang = "en";
        Global.toLang = "gu";
        Global.inputSpeechLang = "en";
        Global.translation = null;
        Global.fontSize = 0;
        Global.count = 1;
        // adCounter starts at 2 and the other two counters at 1; the ad tests trace their expected
        // values from these.
        Global.adCounter = 2;
        AdShowCounter.count = 1;
        server = new TranslationServer();
        // Both endpoints go to the local server, so translations come from it.
        Global.googleUrl = server.url();
        Global.myMemoryUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so
        // results posted from background threads get handled; the assert then fails with "timed
        // out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void waitForText(TextView view) throws InterruptedException {
        waitFor(() -> view.length() > 0);
    }

    /** Lets the newest TextToSpeech engine start; returns what it then spoke. */
    static String speak() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calls the init listener the screen registered with SUCCESS, so the screen's own init
        // code runs and speaks.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    static Intent nextStarted() {
        // Each call takes an intent off the queue, so repeated calls return successive started
        // activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Saves an English to Gujarati pair to history, as a favourite or not. */
    static void save(String source, String target, boolean favourite) {
        TranslationDatabase db = new TranslationDatabase(RuntimeEnvironment.getApplication()).openWritable();
        // Inserted rows read back with fav "0" in the tests; updateFavorite sets it to "1".
        db.insertTranslation(source, target, "en", "gu");
        if (favourite) {
            db.updateFavorite(source, target, "en", "gu", "1");
        }
        db.close();
    }

    /** Rows of the translator table as "strlang1|strlang2|taglang1|taglang2|fav". */
    static List<String> rows() {
        TranslationDatabase db = new TranslationDatabase(RuntimeEnvironment.getApplication()).openReadable();
        List<String> rows = new ArrayList<>();
        // Columns 1 to 5 are read and column 0 is skipped; try-with-resources closes the cursor
        // before the database.
        try (Cursor c = db.queryAll()) {
            while (c.moveToNext()) {
                rows.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|"
                        + c.getString(4) + "|" + c.getString(5));
            }
        }
        db.close();
        return rows;
    }

    static long adLoads(String kind) {
        // ShadowLog keeps every log line of the test, so the count is cumulative, and callers
        // subtract an earlier count to get new loads.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(kind)).count();
    }
}

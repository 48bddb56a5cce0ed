/*
 * Checks when the application and screens request interstitial and app-open ads, counting lines
 * logged under the "Ads" tag with adLoads. It also traces Global.count, Global.adCounter and
 * AdShowCounter.count from the values AppTest resets before each test.
 */
package welrario.gujarati.english;

import android.content.Intent;
import android.widget.ListView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyApplication's ads, and the interstitial counters of the screens. */
public class AdsTest extends AppTest {

    @Test
    public void applicationPreloadsTheInterstitialAndTracksTheStartedActivity() throws Exception {
        // The application created for the test has already logged one interstitial load before any
        // screen starts.
        assertEquals(1, adLoads("interstitial load placeholder-interstitial"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // currentActivity is private, so it is read by reflection to confirm the application holds
        // the activity just started.
        Field current = MyApplication.class.getDeclaredField("currentActivity");
        current.setAccessible(true);
        assertSame(main, current.get(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void comingToTheForegroundAsksForAnAppOpenAd() {
        // Registers the process lifecycle provider so that starting the activity brings the
        // process to the foreground, as on a device.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "welrario.gujarati.english.lifecycle-process");
        assertEquals(0, adLoads("app open"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(adLoads("app open load placeholder-app-open") > 0);
    }

    @Test
    public void mainScreenCounterStartsAtOneAndLoadsAtFour() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counter is reset to 1, and creating the main screen takes it to 2.
        assertEquals(2, Global.count);
        // Each press of the clear button adds one: 2 to 3, 3 to 4, then the press from 4 to 5 logs
        // one load, and the next press wraps to 2.
        int[] counts = {3, 4, 5, 2, 3};
        long[] newLoads = {0, 0, 1, 0, 0};
        for (int i = 0; i < counts.length; i++) {
            long before = adLoads("interstitial");
            main.findViewById(R.id.btnRemove).performClick();
            assertEquals(counts[i], Global.count);
            assertEquals(newLoads[i], adLoads("interstitial") - before);
        }
    }

    @Test
    public void listAndSavedTranslationScreensShareOneCounter() {
        save("water", "પાણી", false);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list);
        // Clicking a history row raises the shared counter from 2 to 3.
        shadowOf(list).performItemClick(0);
        assertEquals(3, Global.adCounter);

        Intent open = shadowOf(history).getNextStartedActivity();
        // Opening the saved translation raises it to 4, and copying raises it to 5 and logs one
        // interstitial load.
        TranslateActivity saved = Robolectric.buildActivity(TranslateActivity.class, open).setup().get();
        assertEquals(4, Global.adCounter);
        long before = adLoads("interstitial");
        saved.findViewById(R.id.btnCopy).performClick();
        assertEquals(5, Global.adCounter);
        assertEquals(1, adLoads("interstitial") - before);

        // Pressing a row's delete icon on the list screen puts the shared counter back to 2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertEquals(2, Global.adCounter);
    }

    @Test
    public void showInterstitialLoadsOnTheSixthCallAndRestartsOnTheSeventh() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdShowCounter goes from 1 to 7 over six calls, the sixth logs a load, and the seventh
        // wraps to 1 and logs another.
        int[] counts = {2, 3, 4, 5, 6, 7, 1};
        long[] newLoads = {0, 0, 0, 0, 0, 1, 1};
        for (int i = 0; i < counts.length; i++) {
            long before = adLoads("interstitial");
            app.showInterstitial(main);
            assertEquals(counts[i], AdShowCounter.count);
            assertEquals(newLoads[i], adLoads("interstitial") - before);
        }
    }
}

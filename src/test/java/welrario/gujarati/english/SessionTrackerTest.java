/*
 * Tests the rating prompt by writing a start count and first-start time into the session_tracker
 * preferences and then building a main screen, checking whether it shows the dialog. The keys and
 * file name match SessionTracker's.
 */
package welrario.gujarati.english;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTrackerTest extends AppTest {

    /**
     * The same day length SessionTracker divides by, so daysAgo maps to exactly that many whole
     * days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Starts the main screen after the given history of starts; returns the prompt, if any. */
    private static Dialog startAfter(int starts, int daysAgo) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("session_tracker", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before the activity starts.
        prefs.edit().putInt("starts", starts)
                .putLong("first_start", System.currentTimeMillis() - daysAgo * DAY).commit();
        // Clearing the shadow's record stops a dialog from an earlier start being taken for this
        // start's.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts as a prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void promptWaitsForBothThresholds() {
        // A first start with nothing stored shows no prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // 10 starts after 2 days and 3 starts after 10 days each miss one threshold, while 4
        // starts after 3 days meets both.
        assertNull(startAfter(10, 2));
        assertNull(startAfter(3, 10));
        assertTrue(startAfter(4, 3) instanceof AlertDialog);
    }

    @Test
    public void rateOpensTheStoreAndEndsThePrompts() {
        // Rate sets the done flag and opens the store, so even 10 starts after 10 days shows
        // nothing.
        press(startAfter(4, 3), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=welrario.gujarati.english", nextStarted().getDataString());
        assertNull(startAfter(10, 10));
    }

    @Test
    public void laterAsksAgainAndDecliningNever() {
        // Later leaves the flag unset, so 10 starts after 10 days prompts again; declining sets
        // it, so 20 after 20 stays silent.
        press(startAfter(4, 3), DialogInterface.BUTTON_NEUTRAL);
        press(startAfter(10, 10), DialogInterface.BUTTON_NEGATIVE);
        assertNull(startAfter(20, 20));
    }
}

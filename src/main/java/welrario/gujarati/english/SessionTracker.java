/*
 * Keeps a start count and the first-start time in a private SharedPreferences file, and shows a
 * rating dialog once both the start count and the whole days since the first start reach the
 * configured thresholds. onStart records each start, and showIfNeeded reads the same keys to
 * decide. init must run before showIfNeeded, because showIfNeeded reads its thresholds from the
 * stored config. The rate and decline buttons set a done flag that blocks every later prompt,
 * while the neutral button leaves it unset.
 */
package welrario.gujarati.english;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Counts the app's starts and the days since its first start, and asks the user to rate the app
 * once both reach the thresholds of the config. Rating or declining ends the prompts; "later"
 * only closes the dialog.
 */
public class SessionTracker {

    /**
     * Integer division by this gives whole days, so 3.9 days counts as 3.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String PREFS = "session_tracker";
    private static final String KEY_STARTS = "starts";
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_DONE = "done";

    /**
     * Set once by init and read on every showIfNeeded call.
     */
    private static SessionConfig config;

    /**
     * Thresholds: days is the minimum number of whole days since the first start, and starts is
     * the minimum recorded start count.
     */
    public static class SessionConfig {
        final int days;
        final int starts;

        public SessionConfig(int days, int starts) {
            this.days = days;
            this.starts = starts;
        }
    }

    public static void init(SessionConfig sessionConfig) {
        config = sessionConfig;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The first-start time is written only if absent, so later starts never move it.
        if (!prefs.contains(KEY_FIRST_START)) {
            editor.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
        // The first-start time and the incremented count go out in one asynchronous apply; a
        // stored count of 3 becomes 4.
        editor.putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }

    public static void showIfNeeded(final Activity activity) {
        final SharedPreferences prefs = prefs(activity);
        // With no first start stored, the default is now, which gives 0 days and so no prompt
        // unless the days threshold is 0.
        long days = (System.currentTimeMillis()
                - prefs.getLong(KEY_FIRST_START, System.currentTimeMillis())) / DAY_MILLIS;
        // Any single failing check is enough to skip; with thresholds of 4 starts and 3 days, 10
        // starts after 2 days is refused.
        if (prefs.getBoolean(KEY_DONE, false) || prefs.getInt(KEY_STARTS, 0) < config.starts
                || days < config.days) {
            return;
        }
        // The neutral button has no listener, so it only closes the dialog and the next qualifying
        // call prompts again.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // The done flag is stored before the store is opened, so the prompt stays off
                    // even when no app can open the link.
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    // The same store link as the drawer's "rate app" item.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(activity, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_never,
                        (dialog, which) -> prefs.edit().putBoolean(KEY_DONE, true).apply())
                .show();
    }
}

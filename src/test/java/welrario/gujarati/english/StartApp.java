/*
 * Runs as a test to start the app the way a launcher would under Robolectric, with translations
 * served by a local TranslationServer, and prints a text outline of what is visible on the
 * launched screen. When the system property input is set, it types that text, presses search and
 * waits for the output before printing. print walks the view tree depth first, writing one line
 * for each visible text view or described clickable view.
 */
package welrario.gujarati.english;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import translationstub.TranslationServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): Robolectric, the host, creates MyApplication and the launcher activity
 * that the manifest names, with the translation stand-in up, and this prints what the main screen
 * shows. With -Dinput=..., that text is typed and translated first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TranslationServer server = new TranslationServer();
        Global.googleUrl = server.url();
        Global.myMemoryUrl = server.url();
        // Registers the process lifecycle provider so process lifecycle events happen as on a
        // device.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "welrario.gujarati.english.lifecycle-process");
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest through the package manager, and its class
        // is loaded by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
                .getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The empty default means no text is typed.
        String input = System.getProperty("input", "");
        if (!input.isEmpty()) {
            ((TextView) activity.findViewById(R.id.etInput)).setText(input);
            activity.findViewById(R.id.btnSearch).performClick();
            TextView output = activity.findViewById(R.id.tvOutput);
            // Waits up to 100 rounds of 100 ms, about 10 seconds, idling the main looper so a
            // result posted from the background can land; if the output is still empty, it prints
            // anyway.
            for (int i = 0; i < 100 && output.length() == 0; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("== " + app.getClass().getSimpleName() + " / "
                + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // Returning here also skips every child, so a hidden or off-screen layout prints nothing
        // beneath it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button are both TextViews, so the kind comes from the subclass, and any
            // other TextView prints as text.
            String kind = view instanceof EditText ? "input" : view instanceof Button ? "button" : "text";
            // Prints the text, else the hint in parentheses, else "(empty)".
            System.out.println(kind + ": " + (text.length() > 0 ? text.getText()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "(empty)"));
        } else if (view.isClickable() && view.getContentDescription() != null) {
            // A clickable view that is not a TextView prints only if it has a content description.
            System.out.println("button: " + view.getContentDescription());
        }
        // Children print in index order, giving a depth-first outline.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

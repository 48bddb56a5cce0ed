/*
 * Robolectric tests that drive MainActivity through its input field and search button, then check
 * the shown translation, the stored rows and the toasts. Each test calls search, which builds a
 * fresh activity and keeps it and its output view in fields, so later steps in the same test act
 * on that activity; waitForText, save and rows are inherited from AppTest.
 */
package welrario.gujarati.english;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TranslationTest extends AppTest {

    private MainActivity main;
    private TextView output;

    private void search(String text) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        output = main.findViewById(R.id.tvOutput);
        ((TextView) main.findViewById(R.id.etInput)).setText(text);
        main.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void typedTextIsTranslatedAndSavedToHistory() throws Exception {
        // The trailing space shows up in neither the output nor the stored row, so the input is
        // trimmed before it is translated and saved.
        search("Hello water ");
        waitForText(output);
        assertEquals("નમસ્તે પાણી", output.getText().toString());
        assertEquals(Collections.singletonList("Hello water|નમસ્તે પાણી|en|gu|0"), rows());
    }

    @Test
    public void translatingAFavouriteAgainKeepsItsMark() throws Exception {
        // Stored beforehand with the flag set; after the search there is still exactly one row,
        // and its last field stays 1 rather than being reset to 0.
        save("Hello water", "નમસ્તે પાણી", true);
        search("Hello water");
        waitForText(output);
        assertEquals(Collections.singletonList("Hello water|નમસ્તે પાણી|en|gu|1"), rows());
    }

    @Test
    public void myMemoryAnswersWhenGoogleFails() throws Exception {
        // The port is bound and then released when the try block ends, so nothing listens on it
        // and the Google request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Global.googleUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        search("good morning");
        waitForText(output);
        assertEquals("સારું સવાર", output.getText().toString());
        assertEquals(Collections.singletonList("good morning|સારું સવાર|en|gu|0"), rows());
    }

    @Test
    public void dictTermsFollowTheTranslation() throws Exception {
        // First dict entry: its first term; second entry: all its terms, a line each.
        search("friend book");
        waitForText(output);
        assertEquals("મિત્ર પુસ્તક\n\nમિત્ર\nપુસ્તક\nચોપડી\n", output.getText().toString());
    }

    @Test
    public void emptyInputAndNoNetworkAreReported() {
        search("");
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) main.findViewById(R.id.etInput)).setText("water");
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // Neither the empty input nor the failed connectivity check writes anything to the output.
        assertEquals(0, output.length());
    }
}

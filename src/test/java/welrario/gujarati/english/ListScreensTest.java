/*
 * Tests the history and favourites lists over rows written with save: the empty message, row text,
 * opening a row as an intent to TranslateActivity, and deleting through a confirmation dialog.
 * Each screen is rebuilt after saving, so it reads the rows present at creation.
 */
package welrario.gujarati.english;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListScreensTest extends AppTest {

    /**
     * Returns the message only while tvHistory is visible and null otherwise, so null means the
     * list has rows.
     */
    private static String empty(Activity screen) {
        TextView view = screen.findViewById(R.id.tvHistory);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Presses a row's delete icon and answers the dialog. */
    private static void delete(ListView list, int position, int answer) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.delete).performClick();
        // The latest dialog is the confirmation the delete click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(answer).performClick();
        // Idling runs work the button posted, so the table and list are updated before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsRowsOpensAndDeletesThem() {
        // Built before any save, so the table is empty.
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("No History Found", empty(empty));

        save("water", "પાણી", false);
        save("house", "ઘર", true);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(null, empty(history));
        // Row 0 is water, the first saved, shown as source, a blank line, then target.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tvHistoryName);
        assertEquals("water\n\nપાણી", row.getText().toString());

        // Row 1 is house, the favourite, so the extras carry its five columns with Fav "1".
        shadowOf(list).performItemClick(1);
        Intent open = nextStarted();
        assertEquals(TranslateActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("house", "ઘર", "en", "gu", "1"), Arrays.asList(
                open.getStringExtra("strLang1"), open.getStringExtra("strLang2"),
                open.getStringExtra("tagLang1"), open.getStringExtra("tagLang2"), open.getStringExtra("Fav")));

        // Declining keeps both rows; confirming deletes water, leaving only house, and the list
        // shrinks to one entry.
        delete(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows().size());
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("house|ઘર|en|gu|1"), rows());
        assertEquals(1, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void favouritesListOnlyFavouriteRows() {
        save("water", "પાણી", false);
        // Only a non-favourite row exists, so the favourites screen shows its empty message.
        Favoritectivity empty = Robolectric.buildActivity(Favoritectivity.class).setup().get();
        assertEquals("No Favorite Data Found", empty(empty));

        save("house", "ઘર", true);
        Favoritectivity favourites = Robolectric.buildActivity(Favoritectivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("house", nextStarted().getStringExtra("strLang1"));

        // Deleting house from favourites removes its row from the table; water stays with fav "0",
        // and the same screen falls back to the empty message.
        delete(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("water|પાણી|en|gu|0"), rows());
        assertEquals("No Favorite Data Found", empty(favourites));
    }
}

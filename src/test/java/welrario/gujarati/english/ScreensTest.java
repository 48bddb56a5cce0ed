/*
 * Checks that a font size chosen in settings reaches the main screen's input and output on the
 * next start, and that the privacy policy shows its text and closes from the up arrow.
 */
package welrario.gujarati.english;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    /**
     * getTextSize reports pixels, so the expected sp size is converted with the view's own display
     * metrics.
     */
    private static float sp(TextView view, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                view.getResources().getDisplayMetrics());
    }

    @Test
    public void fontSizeSavedInSettingsAppliesOnTheNextStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ListPreference fontSize = (ListPreference) fragment.findPreference(
                settings.getString(R.string.sp_key_fontsize));
        // The default value is "20"; setting "28" stores it, so a main screen built afterwards
        // reads it.
        assertEquals("20", fontSize.getValue());
        fontSize.setValue("28");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView input = main.findViewById(R.id.etInput);
        TextView output = main.findViewById(R.id.tvOutput);
        // Both fields must come out at 28 sp, within 0.01 pixel.
        assertEquals(sp(input, 28), input.getTextSize(), 0.01);
        assertEquals(sp(output, 28), output.getTextSize(), 0.01);
    }

    @Test
    public void privacyPolicyShowsItsTextAndGoesBack() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        ViewGroup content = policy.findViewById(android.R.id.content);
        // The content's first child is the ScrollView, and its only child is the TextView built in
        // PrivacyPolicyActivity.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
        // Simulates the up arrow, whose handler calls finish.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }
}

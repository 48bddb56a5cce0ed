/*
 * Shows the privacy policy text in a padded, scrolling TextView built in code, with an action bar
 * up arrow that closes the screen.
 */
package welrario.gujarati.english;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

/***
 * Shows the app's privacy policy, the string privacy_policy_text.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView policy = new TextView(this);
        // Converts 16 density-independent pixels to pixels; at density 2.0 this gives 32, and the
        // cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        policy.setPadding(padding, padding, padding, padding);
        policy.setText(R.string.privacy_policy_text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(policy);
        setContentView(scrollView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to the
        // screen that started this one, and the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

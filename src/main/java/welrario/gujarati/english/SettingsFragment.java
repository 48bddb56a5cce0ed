package welrario.gujarati.english;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceFragment;

/***
 *  We have a fragment which is responsible for holding the components of the preferences layout in it.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the preference screen from res/xml/settings. The framework saves changed values
        // to the default shared preferences by itself.
        addPreferencesFromResource(R.xml.settings);
        // add file .xml to preference
    }
}

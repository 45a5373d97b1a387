/*
 * Shows the preferences from R.xml.preferences. Whenever the city list (key listVille) changes, it
 * also stores the position of the chosen entry under ville_pos in the default shared preferences,
 * beside the value the list saves itself.
 */
package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.elnovel.salatMaroct.R;

@TargetApi(8)
public class CompatibilityPreferenceActivity extends android.preference.PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        Preference villePreference = findPreference("listVille");
        villePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                //Save index
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 for a value that is not among the list's entry
                // values, and that -1 is stored as is. Returning true lets the list save the new
                // value.
                final int idx = listPreference.findIndexOfValue(newValue.toString());
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                sp.edit().putInt("ville_pos", idx).apply();
                return true;
            }
        });

    }
}

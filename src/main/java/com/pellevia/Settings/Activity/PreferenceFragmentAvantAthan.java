/*
 * Fills the fragment with the screen inflated from R.xml.preferences_avant_athan. The framework
 * saves each change to the default SharedPreferences under that XML's keys, with no further code
 * here.
 */
package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.elnovel.salatMaroct.R;

/**
 * The before-prayer reminder settings (R.xml.preferences_avant_athan), hosted by
 * PreferenceActivityAvantAthan.
 */
@TargetApi(11)
public class PreferenceFragmentAvantAthan extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_avant_athan);
    }

}

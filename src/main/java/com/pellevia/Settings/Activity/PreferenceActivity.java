package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnovel.salatMaroct.R;

/**
 * The settings screen opened by the action bar: hosts TestPreferenceFragment (R.xml.settings) in
 * R.id.fragment.
 */
@TargetApi(11)
public class PreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        // The fragment starts the ringtone picker itself, so its result comes back to the fragment.
        getFragmentManager().beginTransaction().replace(R.id.fragment, new TestPreferenceFragment()).commit();
    }

}

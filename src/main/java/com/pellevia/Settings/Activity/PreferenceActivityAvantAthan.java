/*
 * Puts PreferenceFragmentAvantAthan into the R.id.fragment container of its layout. It uses the
 * framework fragment manager and replaces whatever that container held.
 */
package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elnovel.salatMaroct.R;

@TargetApi(11)
public class PreferenceActivityAvantAthan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefsavantathan);
        getFragmentManager().beginTransaction().replace(R.id.fragment, new PreferenceFragmentAvantAthan()).commit();
    }

}

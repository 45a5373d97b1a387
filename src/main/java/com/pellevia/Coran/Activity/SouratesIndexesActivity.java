/*
 * Shows the sura names as a plain scrolling list under the Coran action-bar title, in the string
 * array's order. No click listener is set, so the rows only display text.
 */
package com.pellevia.Coran.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Activity.BaseActivity;

/**
 * Index du Coran : liste les 114 sourates du tableau R.array.coran_sourates.
 */
public class SouratesIndexesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.string.coran);
        setContentView(R.layout.activity_sourates);

        ListView list = (ListView) findViewById(R.id.coran_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.coran_sourates)));
    }
}

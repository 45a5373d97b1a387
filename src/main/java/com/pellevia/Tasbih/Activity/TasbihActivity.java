/*
 * Counts taps. One listener raises the count field and shows it, and the other sets the field to 0
 * and shows that. Both write through countView, so the field and the text stay in step.
 */
package com.pellevia.Tasbih.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Activity.BaseActivity;

/**
 * Tasbih (chapelet) : chaque appui sur le gros bouton ajoute un au compteur, le bouton de remise
 * à zéro le remet à 0.
 */
public class TasbihActivity extends BaseActivity {
    /**
     * The count lives only in this field and is not put in the saved-state bundle, so a recreated
     * activity starts again from 0.
     */
    private int count = 0;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.string.tasbih);
        setContentView(R.layout.activity_tasbih);

        countView = (TextView) findViewById(R.id.tasbih_count);
        findViewById(R.id.tasbih_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After Integer.MAX_VALUE taps the int wraps to a negative value.
                count++;
                countView.setText(String.valueOf(count));
            }
        });
        findViewById(R.id.tasbih_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                countView.setText(String.valueOf(count));
            }
        });
    }
}

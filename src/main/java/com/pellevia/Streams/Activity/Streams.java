/*
 * Lists stream channels and opens one. onCreate splits each "name;url" resource entry into two
 * parallel arrays indexed alike and shows the names. A tap sends the url at the same position to
 * StreamDetails in the "channel" extra.
 */
package com.pellevia.Streams.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Activity.BaseActivity;

/**
 * Liste des chaînes (R.array.stream_channels, entrées "nom;url") ; un appui ouvre StreamDetails
 * avec l'url en extra "channel".
 */
public class Streams extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.string.media);
        setContentView(R.layout.activity_streams);

        String[] channels = getResources().getStringArray(R.array.stream_channels);
        String[] names = new String[channels.length];
        final String[] urls = new String[channels.length];
        for (int i = 0; i < channels.length; i++) {
            // Each entry needs a ';', or parts[1] throws ArrayIndexOutOfBoundsException. Text
            // after a second ';' is dropped, so "A;B;C" yields the name "A" and the url "B".
            String[] parts = channels[i].split(";");
            names[i] = parts[0];
            urls[i] = parts[1];
        }

        ListView list = (ListView) findViewById(R.id.streams_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Streams.this, StreamDetails.class);
                intent.putExtra("channel", urls[position]);
                startActivity(intent);
            }
        });
    }
}

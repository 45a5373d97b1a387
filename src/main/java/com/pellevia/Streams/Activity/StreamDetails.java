/*
 * Plays one stream. onCreate takes the url that Streams put in the "channel" extra, anchors a
 * MediaController to the VideoView so playback has on-screen controls, and starts playing at once.
 */
package com.pellevia.Streams.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Activity.BaseActivity;

/**
 * Lecture d'une chaîne : joue dans un VideoView l'url reçue en extra "channel".
 */
public class StreamDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.string.media);
        setContentView(R.layout.activity_stream_details);

        // The extra has to be present; Streams sets it from the tapped row before starting this
        // activity.
        String url = getIntent().getStringExtra("channel");
        VideoView video = (VideoView) findViewById(R.id.stream_video);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoURI(Uri.parse(url));
        video.start();
    }
}

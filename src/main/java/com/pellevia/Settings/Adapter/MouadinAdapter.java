package com.pellevia.Settings.Adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovel.salatMaroct.R;
import com.pellevia.Settings.Activity.ListMouadinActivity;
import com.pellevia.Settings.Model.Mouadin;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * One row a muezzin: listen plays (or stops) its sound from its url; choose downloads the sound
 * into the app's files, stores the file's absolute path in listMouadin and closes the list.
 */
public class MouadinAdapter extends ArrayAdapter<Mouadin> {

    // One playback for the whole list, ended by finnishSession when the list leaves the screen.
    private static MediaPlayer mediaPlayer;
    // The url being played, so that its row's button shows stop.
    private static String playingUrl;

    /**
     * resource is not a layout: every row is inflated from R.layout.mouadin_item in getView.
     */
    public MouadinAdapter(Context context, int resource, List<Mouadin> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.mouadin_item, parent, false);
        }
        final Mouadin mouadin = getItem(position);
        ((TextView) row.findViewById(R.id.mouadin_name)).setText(mouadin.getName());

        Button ecouter = (Button) row.findViewById(R.id.mouadin_ecouter);
        ecouter.setText(mouadin.getUrl().equals(playingUrl) ? R.string.pref_mouadin_arreter : R.string.pref_mouadin_ecouter);
        ecouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mouadin.getUrl().equals(playingUrl)) {
                    finnishSession();
                } else {
                    play(mouadin.getUrl());
                }
                notifyDataSetChanged();
            }
        });

        row.findViewById(R.id.mouadin_choisir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadMouadin().execute(mouadin.getUrl());
            }
        });
        return row;
    }

    /**
     * Streams the url, replacing any playback already running.
     */
    private void play(String url) {
        finnishSession();
        mediaPlayer = new MediaPlayer();
        playingUrl = url;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finnishSession();
                notifyDataSetChanged();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playFailed();
                // Handled here, so onCompletion is not called as well.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            playFailed();
        }
    }

    private void playFailed() {
        finnishSession();
        notifyDataSetChanged();
        Toast.makeText(getContext(), R.string.erreur_connexion, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends any playback: release stops the player in whatever state it is.
     */
    public static void finnishSession() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingUrl = null;
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the sound off the UI thread into the app's files, named after the url's last path
     * segment; null marks a failed download. The path is stored on the UI thread.
     */
    private class DownloadMouadin extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {
            InputStream in = null;
            OutputStream out = null;
            try {
                File file = new File(getContext().getFilesDir(), Uri.parse(params[0]).getLastPathSegment());
                in = new URL(params[0]).openStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Closed here, so that a failed write to the file counts as a failed download.
                out.close();
                out = null;
                return file;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return null;
            } finally {
                close(in);
                close(out);
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                // AlertsDatabase rings a listMouadin value starting with "/" as a file path.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("listMouadin", file.getAbsolutePath()).apply();
                ((ListMouadinActivity) getContext()).finish2();
            } else {
                Toast.makeText(getContext(), R.string.erreur_connexion, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

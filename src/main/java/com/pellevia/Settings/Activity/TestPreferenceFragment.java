/*
 * Settings screen built from R.xml.settings. Creating it registers an audio file at a fixed
 * external-storage path with MediaStore (saveas) and stores the city list's chosen position under
 * ville_pos. Clicking RingFajr opens the system alarm picker preset to the saved choice, and
 * onActivityResult writes the picked URI back under RingFajr, or an empty string for silent. The
 * MouadinActivity and AvantSalat entries open ListMouadinActivity and
 * PreferenceActivityAvantAthan.
 */
package com.pellevia.Settings.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.salatMaroct.R;

import java.io.File;

@TargetApi(11)
public class TestPreferenceFragment extends PreferenceFragment {

    /**
     * Ties the picker's result in onActivityResult to the RingFajr click.
     */
    private static final int PICK_REVEIL_REQUEST_CODE = 2;
    /**
     * Computed when the fragment instance is created; saveas looks for its audio file in this
     * directory.
     */
    String exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    String path = exStoragePath + "/media/alarms/";


    @Override
    public void onCreate(final Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);



        // Must come before findPreference, which can only find preferences that are already
        // loaded.
        addPreferencesFromResource(R.xml.settings);

        //Store in media folder

        saveas(1);


        Preference villePreference = findPreference("listVille");
        villePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                //Save index
                ListPreference listPreference = (ListPreference) preference;
                // Same rule as the city list elsewhere: a value not among the entries stores -1.
                final int idx = listPreference.findIndexOfValue(newValue.toString());
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sp.edit().putInt("ville_pos", idx).apply();

                return true;
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        if (preference.getKey().equals("RingFajr")) {
            Intent ringtonePicker = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // An empty string stands for Silent, as written by onActivityResult, and is also the
            // default when nothing was saved. So a first visit preselects Silent.
            String existingValue = sharedPreferences.getString("RingFajr", "");
            if (existingValue != null) {
                if (existingValue.length() == 0) {
                    // Select "Silent"
                    ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                } else {
                    ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
                }
            } else {
                ringtonePicker.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
            }


            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with PICK_REVEIL_REQUEST_CODE.
            startActivityForResult(ringtonePicker, PICK_REVEIL_REQUEST_CODE);


            // Only this branch reports the click as handled; the other two start their screen and
            // then fall through to the superclass.
            return true;
        } else if (preference.getKey().equals("MouadinActivity")) {
            Intent intent = new Intent(getActivity(), ListMouadinActivity.class);
            // NEW_TASK starts the screen in a new task when no task of that kind exists yet.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);

        } else if (preference.getKey().equals("AvantSalat")) {
            Intent intent = new Intent(getActivity(), PreferenceActivityAvantAthan.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);

        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker and any other request code go to the superclass. An OK result without
        // a picked URI means Silent was chosen.
        if (requestCode == PICK_REVEIL_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if (ringtone != null) {
                // commit writes at once and synchronously, while the Silent branch uses apply,
                // which writes in the background; both write the same key.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("RingFajr", ringtone.toString()).commit();
            } else {
                // "Silent" was selected
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("RingFajr", "").apply();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Registers an audio file with MediaStore as an alarm and ringtone. Runs on every onCreate,
     * replacing the file's row each time, and always returns true.
     */
    public boolean saveas(int option) {
        // Fixed file name inside path; the DATA column and the delete selection below both use its
        // absolute path.
        String newname = "abd.mp3";
        File audioFile = new File(path, newname);
        ContentValues values = new ContentValues();


        values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());


        values.put(MediaStore.MediaColumns.TITLE, "Youssef Amrani");
        values.put(MediaStore.MediaColumns.SIZE, 235251);

        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "Youssef");
        values.put(MediaStore.Audio.Media.DURATION, 93);
        // Flagged as ringtone and alarm but not notification or music, so it appears in alarm-type
        // pickers such as the one opened for RingFajr.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
        // The content URI is chosen from the file path, which selects internal or external media
        // storage. The file's earlier row is removed first, so each creation leaves one row. A
        // media store that refuses the file path (newer systems do) leaves the screen working.
        try {
            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{audioFile.getAbsolutePath()});
            getActivity().getContentResolver().insert(uri, values);
        } catch (RuntimeException e) { e.printStackTrace(); }


        return true;
    }
}

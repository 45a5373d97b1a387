/*
 * Downloads a tab-separated text list on a background task and makes a Mouadin from the first two
 * fields of each line. The list is shown in a ListView through MouadinAdapter. A failed download
 * closes the screen with an error toast, and onPause ends the adapter's session through its static
 * finnishSession.
 */
package com.pellevia.Settings.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.elnovel.salatMaroct.R;
import com.pellevia.Settings.Adapter.MouadinAdapter;
import com.pellevia.Settings.Model.Mouadin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListMouadinActivity extends Activity {

    /**
     * Written from the background thread for each line read; it holds the fields of the line being
     * parsed.
     */
    String[] mouadinFields;
    ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_mouadin);
        String url = "https://files.example/mouadins/urls.txt";
        lv = (ListView) findViewById(R.id.mouadins);
        new getMouadinFiles().execute(url);

    }

    public void finish2(){
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MouadinAdapter.finnishSession();
    }

    /**
     * doInBackground runs off the UI thread and returns the parsed list, or null after an
     * exception. onPostExecute runs on the UI thread and either shows the list or closes the
     * screen.
     */
    class getMouadinFiles extends AsyncTask<String, Integer, List<Mouadin>> {


        @Override
        protected List<Mouadin> doInBackground(String... params) {

            List<Mouadin> mouadins = new ArrayList<>();
            URL mouadinsFileURL;
            BufferedReader in = null;
            try {
                mouadinsFileURL = new URL(params[0]);
                in = new BufferedReader(
                        new InputStreamReader(mouadinsFileURL.openStream()));

                String str;
                while ((str = in.readLine()) != null) {
                    // str is one line of text; readLine() strips the newline character(s)
                    mouadinFields = str.split("\t");
                    // Example: "a\tb\tc" becomes Mouadin("a", "b") and the third field is ignored.
                    // "a" or an empty line gives one field, so it is skipped and shows an error
                    // toast, once per such line.
                    if (mouadinFields.length > 1) {
                        Mouadin mouadin = new Mouadin(mouadinFields[0], mouadinFields[1]);
                        mouadins.add(mouadin);
                    } else {
                        // Toasts must be shown from the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_connexion), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                // The list is returned even if it is empty or some lines were skipped; only an
                // exception produces null.
                return mouadins;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closed also when the read fails partway.
                if (in != null) try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            // Reached only after an exception; the null makes onPostExecute show the error and
            // finish.
            return null;
        }


        @Override
        protected void onPostExecute(List<Mouadin> mouadins) {
            if (mouadins != null) {
                final MouadinAdapter adapter = new MouadinAdapter(ListMouadinActivity.this, R.id.list_item, mouadins);
                lv.setAdapter(adapter);
            }
            else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_connexion), Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }
}

/*
 * Drives the muezzin list screen against a local HTTP server. A static handler factory sends https
 * requests for files.example to that server, and setUp serves a two-entry list file plus one
 * sound. Each test builds the activity, idles the main looper, and then checks the list, the
 * toasts, the playback label, the stored preference and the finishing state. The port travels
 * through a system property because the factory is installed once per JVM while each test starts a
 * new server on a new port.
 */
package com.pellevia.Settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Settings.Activity.ListMouadinActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.file.Files;

/** The muezzin list and download, with https://files.example routed to a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class MouadinTest {

    static {
        // A second call to setURLStreamHandlerFactory in the same JVM throws an Error; catching it
        // lets the class load, with whichever factory was installed first still in charge.
        try {
            final URL def = new URL("https://127.0.0.1/");
            // Returning null for every protocol but https leaves those protocols to the JDK's
            // default handlers.
            URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return "files.example".equals(u.getHost())
                            ? new URL("http://127.0.0.1:" + System.getProperty("mouadin.port") + u.getFile()).openConnection()
                            : new URL(def, u.toString()).openConnection();
                }
            });
        } catch (Error | MalformedURLException alreadySetByAnotherSandbox) {
        }
    }

    /**
     * This is the body of the only sound served, and the downloaded file must equal it byte for
     * byte.
     */
    private static final byte[] ALI = {73, 68, 51, 4, 0, 42};
    private HttpServer server;
    private String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // With this executor, AsyncTask work runs inline on the thread that executes it, so idling
        // the main looper is enough to finish a list load or a download.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port, which is read back below for the property and
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        System.setProperty("mouadin.port", "" + server.getAddress().getPort());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The list holds one muezzin per line as name, tab, URL. Only Ali's URL gets a handler
        // below, so only Ali's download can succeed.
        serve("/mouadins/urls.txt", ("Ali\t" + base + "/ali.mp3\nOmar\t" + base + "/omar.mp3\n").getBytes());
        serve("/ali.mp3", ALI);
        server.start();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, x -> {
            // The body length is sent up front; a length of 0 here would mean a chunked body of
            // unknown length, not an empty one.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a fresh row from the adapter rather than using the one on screen, so its labels
     * reflect the adapter's current state.
     */
    private static View row(ListView lv, int i, int id) {
        return lv.getAdapter().getView(i, null, lv).findViewById(id);
    }

    private static void click(ListView lv, int i, int id) {
        // The click reaches whatever listener the adapter set on that view; idling then runs the
        // work it queued on the main looper.
        row(lv, i, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsServedMuezzinsAndChosenSoundBecomesAthanSound() throws IOException {
        ActivityController<ListMouadinActivity> c = Robolectric.buildActivity(ListMouadinActivity.class).setup();
        // Runs what the activity queued on the main looper, so the list is filled before it is
        // counted.
        shadowOf(getMainLooper()).idle();
        Activity a = c.get();
        ListView lv = (ListView) a.findViewById(R.id.mouadins);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Omar", ((TextView) row(lv, 1, R.id.mouadin_name)).getText().toString());

        // Registers a 5000 ms duration for Ali's URL so the shadow player accepts it as a data
        // source when the listen button starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/ali.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        click(lv, 0, R.id.mouadin_ecouter);
        assertEquals(app.getString(R.string.pref_mouadin_arreter), ((TextView) row(lv, 0, R.id.mouadin_ecouter)).getText().toString());

        // Omar's sound is not served: a failed download toasts and keeps the list open.
        click(lv, 1, R.id.mouadin_choisir);
        assertEquals(app.getString(R.string.erreur_connexion), ShadowToast.getTextOfLatestToast());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(a.isFinishing() || sp.contains("listMouadin"));

        // Choosing Ali downloads the file, stores its absolute path under listMouadin and finishes
        // the activity.
        click(lv, 0, R.id.mouadin_choisir);
        String path = sp.getString("listMouadin", null);
        assertTrue(path.startsWith("/"));
        assertArrayEquals(ALI, Files.readAllBytes(new File(path).toPath()));
        assertTrue(a.isFinishing());
        // Reloads the preference statics so the Dohr alert is read with the newly stored sound.
        Preferences.initializePreferences(app);
        assertEquals(path, AlertsDatabase.GetSalatAlertPropertiesBySalatName("DOHR",
                PrayTimesUtils.getDayScheduleByCity(app, Preferences.Ville, Preferences.gmt), app).getSound());

        // Pausing the screen must stop playback, which puts row 0's label back to the listen text.
        c.pause();
        assertEquals(app.getString(R.string.pref_mouadin_ecouter), ((TextView) row(lv, 0, R.id.mouadin_ecouter)).getText().toString());
    }

    @Test
    public void listServerDownToastsAndCloses() {
        // With the server stopped before the activity is built, fetching the list fails.
        server.stop(0);
        Activity a = Robolectric.buildActivity(ListMouadinActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.erreur_connexion), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}

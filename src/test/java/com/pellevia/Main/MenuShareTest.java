/*
 * Exercises the two action-bar buttons of the main screen. setUp stores intro11 as false so the
 * wizard does not interrupt, then builds the main activity. clickBar presses a bar button and
 * idles the main looper so fragment transactions and posted work finish before the assertions, and
 * next takes the newest started activity. One test opens the full-screen menu, walks its seven
 * grid items and contact buttons, then closes it. The other runs the share task on a paused
 * executor and checks the written PNG and the chooser.
 */
package com.pellevia.Main;

import static android.os.Looper.getMainLooper;
import static android.preference.PreferenceManager.getDefaultSharedPreferences;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Calendar.Activity.AthanCalendarActivity;
import com.pellevia.Coran.Activity.SouratesIndexesActivity;
import com.pellevia.Hadith.Activity.HadithActivity;
import com.pellevia.Main.Fragment.MenuFragment;
import com.pellevia.Qibla.Activity.QiblaActivity;
import com.pellevia.Streams.Activity.Streams;
import com.pellevia.Tasbih.Activity.TasbihActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

/** The action bar's menu and share buttons on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuShareTest {

    private AthanActivity athan;

    @Before
    public void setUp() {
        getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro11", false).commit();
        athan = buildActivity(AthanActivity.class).setup().get();
    }

    private void clickBar(int id) {
        athan.getSupportActionBar().getCustomView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(athan).getNextStartedActivity();
    }

    @Test
    public void menuTogglesAndItsCirclesAndButtonsOpenTheirScreens() {
        clickBar(R.id.actionbar_menu);
        // The menu fragment is expected to occupy android.R.id.content.
        Fragment menu = athan.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(menu instanceof MenuFragment && menu.isVisible());
        GridView grid = (GridView) menu.getView().findViewById(R.id.menu_fullscreen_grid);
        assertEquals(7, grid.getAdapter().getCount());
        // The targets are in grid order: item i must open targets[i].
        Class<?>[] targets = {AthanActivity.class, AthanCalendarActivity.class, SouratesIndexesActivity.class,
                TasbihActivity.class, HadithActivity.class, Streams.class, QiblaActivity.class};
        for (int i = 0; i < 7; i++) {
            // Asking the adapter for a fresh view, with nothing to recycle, lets each item's icon
            // be clicked without the grid laying it out.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.circle_menu_item_icon).performClick();
            assertEquals(targets[i].getName(), next().getComponent().getClassName());
        }

        menu.getView().findViewById(R.id.menu_mail).performClick();
        // Mail goes through a chooser wrapping an ACTION_SEND of type message/rfc822.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        menu.getView().findViewById(R.id.menu_facebook).performClick();
        Intent facebook = next();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https", facebook.getData().getScheme());

        // A second press of the same button hides the menu again.
        clickBar(R.id.actionbar_menu);
        assertFalse(menu.isVisible());
    }

    @Test
    public void shareWritesTheScreenAndOpensAChooser() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // The share work runs as an AsyncTask; routing it to a paused executor holds it until
        // runAll, which must report exactly one task.
        ShadowPausedAsyncTask.overrideExecutor(background);
        clickBar(R.id.actionbar_share);
        assertEquals(1, background.runAll());
        // Idling afterwards runs whatever the finished task posted to the main looper, so the
        // chooser has been started by the time next is read.
        shadowOf(getMainLooper()).idle();
        File png = new File(Environment.getExternalStorageDirectory(),
                athan.getString(R.string.app_name) + "/share_main_screen.png");
        // A PNG file starts with one non-ASCII byte followed by "PNG", so bytes 1 to 3 identify
        // the format.
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, "US-ASCII"));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the file just written.
        assertEquals(png.getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }
}

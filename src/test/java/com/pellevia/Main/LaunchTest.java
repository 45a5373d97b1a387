/*
 * Checks that the splash screen waits two seconds on the main looper, then opens the screen its
 * intent's action asks for and finishes. route builds the splash with an intent and advances the
 * looper just short of 2000 ms, then to 2000 ms. It returns the started intent for further checks.
 * The tests cover the plain launcher, leaving with back, and the channel and adkar actions.
 */
package com.pellevia.Main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Hadith.Activity.HadithActivity;
import com.pellevia.Hadith.Activity.HadithDetailsActivity;
import com.pellevia.Hadith.Model.Hadith;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.Streams.Activity.StreamDetails;
import com.pellevia.Streams.Activity.Streams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The launcher routes after its 2 s by the intent's action. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Intent route(Intent in, Class<?> expected) {
        Activity splash = buildActivity(SplashScreenActivity.class, in).setup().get();
        // At 1900 ms nothing may have started; the further 100 ms reaches exactly 2000 ms, when
        // the next screen must be open.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void launcherOpensMainScreenAfterTwoSeconds() {
        route(new Intent(Intent.ACTION_MAIN), AthanActivity.class);
        // Back during the 2 s leaves the app: nothing opens afterwards.
        Activity left = buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Back pressed before the 2 s are up must cancel the pending start.
        left.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void channelAndAdkarActionsOpenTheirScreens() {
        String url = "https://tv.example/live.m3u8";
        // With a channel_url extra, the address is forwarded to the details screen as "channel";
        // without one, the list screen opens instead.
        assertEquals(url, route(new Intent("ACTION_START_CHANNEL").putExtra("channel_url", url),
                StreamDetails.class).getStringExtra("channel"));
        route(new Intent("ACTION_START_CHANNEL"), Streams.class);

        Intent hadith = route(new Intent("ACTION_START_ADKAR").putExtra("adkar_category", "11"),
                HadithActivity.class);
        assertEquals("11", hadith.getStringExtra("adkar_category"));
        // Building the list with the forwarded category makes it open the details screen at once.
        Activity list = buildActivity(HadithActivity.class, hadith).setup().get();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(HadithDetailsActivity.class.getName(), details.getComponent().getClassName());
        List<Hadith> evening = details.getParcelableArrayListExtra("hadiths");
        assertEquals(6, evening.size());
        // Category "11" yields six hadiths with ids 11 to 16, all of the evening type.
        for (int i = 0; i < 6; i++) {
            assertEquals(11 + i, evening.get(i).getId());
            assertEquals("Adkar du soir", evening.get(i).getType());
        }
    }
}

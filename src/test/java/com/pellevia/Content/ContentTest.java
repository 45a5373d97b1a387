/*
 * Exercises several content screens under Robolectric by building each activity or service and
 * reading its views, adapters, started intents and posted notifications. Expected values come from
 * the same resource arrays the screens read. The hadith test goes from the category list to the
 * detail screen through the intent the click starts, and the streams test goes from the list to
 * the player. pushed posts one message and returns the intent its notification would open.
 */
package com.pellevia.Content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Coran.Activity.SouratesIndexesActivity;
import com.pellevia.Core.Service.PushNotificationsService;
import com.pellevia.Hadith.Activity.HadithActivity;
import com.pellevia.Hadith.Activity.HadithDetailsActivity;
import com.pellevia.Hadith.Model.Hadith;
import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.Streams.Activity.StreamDetails;
import com.pellevia.Streams.Activity.Streams;
import com.pellevia.Tasbih.Activity.TasbihActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hadith, Coran index, tasbih, streams and push message screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so it is laid out
     * at 1000 by 5000 pixels to make its rows readable through getChildAt.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void hadithCategoriesOpenAndRepetitionsCountDown() throws Exception {
        Map<String, List<String>> expected = new LinkedHashMap<>();
        for (String e : app().getResources().getStringArray(R.array.hadiths)) {
            // Each entry is split on ';', with the category at index 1 and the text at index 2.
            // The LinkedHashMap keeps categories in the order they first appear.
            String[] f = e.split(";");
            if (!expected.containsKey(f[1])) expected.put(f[1], new ArrayList<String>());
            expected.get(f[1]).add(f[2]);
        }
        HadithActivity list = Robolectric.buildActivity(HadithActivity.class).setup().get();
        Thread.sleep(300); // onResume rebuilds the list from a thread after 100 ms
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = laidOut(list, R.id.recycler_view);
        // One child per category, which holds only while every row fits in the 5000-pixel height.
        assertEquals(expected.size(), rv.getChildCount());
        View morning = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            String label = text(rv.getChildAt(i), R.id.hadithCategory);
            // Labels read "name ( n )": the name is everything before " ( ", and n is the number
            // of entries in that category.
            String name = label.substring(0, label.indexOf(" ( "));
            assertEquals(name + " ( " + expected.get(name).size() + " )", label);
            if (name.equals("Adkar du matin")) morning = rv.getChildAt(i);
        }
        morning.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(HadithDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries that category's hadiths in resource order, compared here by their
        // text.
        List<Hadith> hadiths = open.getParcelableArrayListExtra("hadiths");
        List<String> texts = new ArrayList<>();
        for (Hadith h : hadiths) texts.add(h.getHadith());
        assertEquals(expected.get("Adkar du matin"), texts);

        HadithDetailsActivity details = Robolectric.buildActivity(HadithDetailsActivity.class, open).setup().get();
        rv = laidOut(details, R.id.recycler_view_hadiths);
        int count = rv.getAdapter().getItemCount();
        String x3 = hadiths.get(2).getHadith();
        // The third card starts at x3, and each click on its counter lowers it by one. The view is
        // laid out again after each click so getChildAt returns the updated cards.
        for (String shown : new String[]{"x3", "x2", "x1"}) {
            View card = rv.getChildAt(2);
            assertEquals(x3, text(card, R.id.hadithText));
            assertEquals(shown, text(card, R.id.repetition));
            card.findViewById(R.id.repetition).performClick();
            rv = laidOut(details, R.id.recycler_view_hadiths);
        }
        // The click at x1 removes the card, so the adapter shrinks by one and position 2 now holds
        // another hadith.
        assertEquals(count - 1, rv.getAdapter().getItemCount());
        assertNotEquals(x3, text(rv.getChildAt(2), R.id.hadithText));
    }

    @Test
    public void coranIndexLists114Sourates() {
        Activity a = Robolectric.buildActivity(SouratesIndexesActivity.class).setup().get();
        ListAdapter ad = ((ListView) a.findViewById(R.id.coran_list)).getAdapter();
        assertEquals(114, ad.getCount());
        assertEquals("1. Al-Fatiha", ad.getItem(0));
        // Each entry starts with its one-based number and ". ", so entry 0 starts with "1. ".
        for (int i = 0; i < 114; i++) assertTrue(((String) ad.getItem(i)).startsWith((i + 1) + ". "));
    }

    @Test
    public void tasbihCountsAndResets() {
        Activity a = Robolectric.buildActivity(TasbihActivity.class).setup().get();
        View button = a.findViewById(R.id.tasbih_button);
        for (int i = 0; i < 3; i++) button.performClick();
        // text takes a View, so the lookup starts from the window's decor view.
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tasbih_count));
        a.findViewById(R.id.tasbih_reset).performClick();
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.tasbih_count));
    }

    @Test
    public void streamsListChannelsAndPlayTheTappedOne() {
        String[] channels = app().getResources().getStringArray(R.array.stream_channels);
        Activity a = Robolectric.buildActivity(Streams.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.streams_list);
        assertEquals(channels.length, list.getAdapter().getCount());
        // The last entry's name and url are compared with the row at the same position and with
        // the url that row opens.
        int last = channels.length - 1;
        String[] f = channels[last].split(";");
        View row = list.getAdapter().getView(last, null, list);
        assertEquals(f[0], ((TextView) row).getText().toString());
        // Runs the list's item-click listener as a tap on that row would, which starts
        // StreamDetails.
        list.performItemClick(row, last, last);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(StreamDetails.class.getName(), open.getComponent().getClassName());
        assertEquals(f[1], open.getStringExtra("channel"));
        Activity d = Robolectric.buildActivity(StreamDetails.class, open).setup().get();
        // The player receives the same url string that the list entry holds.
        assertEquals(f[1], shadowOf((VideoView) d.findViewById(R.id.stream_video)).getVideoURIString());
    }

    private static Intent pushed(Intent message) {
        // Creates the service with the message intent and runs one start command, which posts
        // notification id 33.
        Robolectric.buildService(PushNotificationsService.class, message).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(33);
        assertEquals("Titre", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Corps", n.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one the notification's PendingIntent would deliver when tapped.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), target.getComponent().getClassName());
        return target;
    }

    @Test
    public void pushMessagePostsNotification33() {
        String url = "https://streams.example/live.m3u8";
        // With a channel_url extra, the opening intent carries ACTION_START_CHANNEL and the same
        // url.
        Intent target = pushed(new Intent().putExtra("channel_url", url)
                .putExtra("gcm.notification.title", "Titre").putExtra("gcm.notification.body", "Corps"));
        assertEquals("ACTION_START_CHANNEL", target.getAction());
        assertEquals(url, target.getStringExtra("channel_url"));
        // Both pushes use id 33, so the second notification replaces the first and getNotification
        // reads the latest one.
        target = pushed(new Intent().putExtra("other", "x")
                .putExtra("gcm.notification.title", "Titre").putExtra("gcm.notification.body", "Corps"));
        // Without channel_url, the intent has no action and no channel extra.
        assertNull(target.getAction());
        assertFalse(target.hasExtra("channel_url"));
    }
}

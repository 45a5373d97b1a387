/*
 * Turns each incoming Firebase message into one notification that opens SplashScreenActivity. The
 * data map is scanned for the channel key. When that key is present, the launch intent gets the
 * channel action and the URL as an extra, and the content info and description come from string
 * resources. A notification payload, if any, then overrides the description and supplies the
 * title. Every message is posted under the same id, so it replaces the previous push notification.
 */
package com.pellevia.Core.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elnovel.salatMaroct.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.Main.Activity.SplashScreenActivity;

import java.util.Iterator;
import java.util.Map;

public class PushNotificationsService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("test", "message received " + remoteMessage.getData());

        // Any field that no payload fills stays empty, so a data-only message without the channel
        // key gives a notification with an empty title and text.
        String titleInfo = "", contentInfo = "", descriptionInfo = "";
        final Intent intent = new Intent(this, SplashScreenActivity.class);

        if (remoteMessage.getData() != null) {


            Iterator it = remoteMessage.getData().entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry pair = (Map.Entry) it.next();
                if (pair != null) {

                    if (pair.getKey().equals(Constants.ACTION_START_CHANNELS_KEY)) {

                        contentInfo = getString(R.string.media);
                        descriptionInfo = getString(R.string.regardez_votre_stream_prefere);
                        if (pair.getValue()!=null)
                        {
                                intent.setAction(Constants.ACTION_START_CHANNELS);
                                String channelUrl = "";
                                // If the cast fails, channelUrl stays empty, so the action is set but
                                // no URL extra is added.
                                try {
                                    channelUrl = (String)pair.getValue();
                                } catch (Exception e) {
                                }
                                if (!channelUrl.equals(""))
                                    intent.putExtra(Constants.ACTION_START_CHANNELS_KEY, channelUrl);

                        }
                    }
                }
            }
        }

        // Runs after the data scan, so a message carrying both the channel key and a notification
        // body shows the body rather than the stream text, while content info keeps the media
        // label.
        if (remoteMessage.getNotification() != null) {
            descriptionInfo = remoteMessage.getNotification().getBody();
            titleInfo =remoteMessage.getNotification().getTitle();
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        b.setContentTitle(titleInfo);
        b.setContentText(descriptionInfo);
        b.setContentInfo(contentInfo);
        b.setSmallIcon(R.drawable.icon);
        b.setVibrate(new long[]{100L, 200L});
        b.setAutoCancel(true);
        // A fixed request code with FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent
        // take on this intent's extras.
        PendingIntent go = PendingIntent.getActivity(this,1548, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        b.setContentIntent(go);
        Notification notif = b.build();

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(33, notif);

    }
}

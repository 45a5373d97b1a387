// Local stand-in for Firebase Cloud Messaging's RemoteMessage, which is not served here.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message read from a Bundle: its string entries are the data, except the notification's
 * title and body keys, which make up the notification.
 */
public class RemoteMessage {

    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String BODY_KEY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(TITLE_KEY) && !key.equals(BODY_KEY)) {
                data.put(key, (String) value);
            }
        }
        notification = bundle.containsKey(TITLE_KEY) || bundle.containsKey(BODY_KEY)
                ? new Notification(bundle.getString(TITLE_KEY), bundle.getString(BODY_KEY)) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Null when the message carries neither a title nor a body.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

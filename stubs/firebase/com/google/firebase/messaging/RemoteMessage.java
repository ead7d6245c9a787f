/*
 * Stand-in for Firebase's RemoteMessage, built from the message's own fields: the extras
 * "gcm.notification.title" and "gcm.notification.body" make the notification payload, every other
 * text extra is the data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle fields) {
        for (String key : fields.keySet()) {
            String value = fields.getString(key);
            if (key.startsWith(NOTIFICATION)) {
                notification = new Notification(fields.getString(NOTIFICATION + "title"),
                        fields.getString(NOTIFICATION + "body"));
            } else if (value != null) {
                // Every text extra that is not a notification field goes into data here, while
                // Firebase's getData leaves out reserved keys such as from and google.-prefixed
                // ones.
                data.put(key, value);
            }
        }
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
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

/*
 * Runs the Firebase services declared in the manifest the way the platform would and checks what
 * they do with a refreshed token and with incoming messages. platformStarts finds the one service
 * for an action and starts it, appIs fakes the app's process importance, and message builds extras
 * in the shape a push carries. A message reaches a dialog while the app is in the foreground and a
 * status-bar notification otherwise. Tapping that notification leads through the splash screen to
 * the dashboard, which shows the message in the dialog a single time.
 */
package com.evvonia.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.evvonia.AppTest;
import com.evvonia.DashBoard.DashBoard;
import com.evvonia.R;
import com.evvonia.SplashActivity;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** The platform starts the service that the manifest declares for the action. */
    @SuppressWarnings("unchecked")
    private static void platformStarts(String action, Bundle extras) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (extras != null) intent.putExtras(extras);
        // Exactly one service in the package must handle the action, otherwise the test fails
        // here.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name);
        // Creates the service, then delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /**
     * Replaces the running-process list with a single entry for this package, so any importance
     * check sees the given value.
     */
    private static void appIs(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * The gcm.notification.* keys form the notification part; title and body, when given, form the
     * data part.
     */
    private static Bundle message(String title, String body, String dataTitle, String dataBody) {
        Bundle fields = new Bundle();
        fields.putString("gcm.notification.title", title);
        fields.putString("gcm.notification.body", body);
        if (dataTitle != null) fields.putString("title", dataTitle);
        if (dataBody != null) fields.putString("body", dataBody);
        return fields;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefreshedTokenIsSavedAndSentForTheLoggedInUser() throws Exception {
        login("tom", "tom123");
        platformStarts("com.google.firebase.INSTANCE_ID_EVENT", null);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Index 1 of users is the account tom logs in as; the test waits until the server stores
        // the new token on it.
        JSONObject tom = data.getJSONArray("users").getJSONObject(1);
        waitFor(() -> token.equals(tom.optString("token")));
        // The same token is also kept locally under FCM_token.
        assertEquals(token, new IWAUtil(RuntimeEnvironment.getApplication()).getFromSharedPreference(VariableType.STRING, "FCM_token"));
    }

    @Test
    public void aMessageWhileTheAppIsOpenShowsInTheDialog() throws Exception {
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        platformStarts("com.google.firebase.MESSAGING_EVENT", message("Fault", "Drill reported faulty", null, null));
        ShowDialogActivity dialog = next(RuntimeEnvironment.getApplication(), ShowDialogActivity.class);
        assertEquals("Fault", text(dialog, R.id.noti_titleTV));
        assertEquals("Drill reported faulty", text(dialog, R.id.noti_msgTV));
        // Cancel finishes the dialog.
        click(dialog, R.id.noti_cancelTV);
        assertTrue(dialog.isFinishing());

        // When a message has both parts, the data title and body are what the dialog shows.
        platformStarts("com.google.firebase.MESSAGING_EVENT", message("Fault", "Drill reported faulty", "Check due", "Van check today"));
        ShowDialogActivity data = next(RuntimeEnvironment.getApplication(), ShowDialogActivity.class);
        assertEquals("Check due", text(data, R.id.noti_titleTV));
        assertEquals("Van check today", text(data, R.id.noti_msgTV));
    }

    @Test
    public void aTappedNotificationOpensTheStartAndDashBoardShowsTheMessageOnce() throws Exception {
        DashBoard first = login("tom", "tom123");
        // Finishing the dashboard and marking the process as background makes the service post a
        // notification instead of opening the dialog.
        first.finish();
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        platformStarts("com.google.firebase.MESSAGING_EVENT", message("Checks", "Two checks due today", null, null));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Two checks due today", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals("Checks", shadowOf(posted.get(0)).getContentTitle().toString());
        platformStarts("com.google.firebase.MESSAGING_EVENT", message("Faults", "Drill reported faulty", null, null));
        // A second message adds its own notification rather than replacing the first.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());

        PendingIntent tap = posted.get(0).contentIntent;
        // The saved intent is what a tap launches: it opens SplashActivity, which hands the
        // message on through DashBoard to the dialog.
        Intent opens = shadowOf(tap).getSavedIntent();
        SplashActivity start = start(SplashActivity.class, opens);
        DashBoard dashBoard = next(start, DashBoard.class);
        ShowDialogActivity dialog = next(dashBoard, ShowDialogActivity.class);
        assertEquals("Checks", text(dialog, R.id.noti_titleTV));
        assertEquals("Two checks due today", text(dialog, R.id.noti_msgTV));

        // A DashBoard started without the message starts no dialog; the loop drains every activity
        // it started and checks none is ShowDialogActivity.
        DashBoard again = start(DashBoard.class, new Intent());
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse(ShowDialogActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}

package com.evvonia.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvonia.R;
import com.evvonia.SplashActivity;
import com.evvonia.utility.IWAUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message != null) {

            String messageBody = "";
            String messageTitle = "";

            // Check if message contains a notification payload.
            if (message.getNotification() != null) {
                messageBody = message.getNotification().getBody();
                messageTitle = message.getNotification().getTitle();

            }

            // Check if message contains a data payload.
            if (message.getData().size() > 0) {

                Map<String, String> data = message.getData();
                Log.e(">>>>", "Received message Payload: " + data.toString());

                try {
                    if (data.containsKey("body")) messageBody = data.get("body");
                    if (data.containsKey("title")) messageTitle = data.get("title");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            Log.i(">>>>", "Received message title: " + messageTitle);
            Log.i(">>>>", "Received message: " + messageBody);

            launchNotification(this, messageBody, messageTitle);
        }
    }


    public static void launchNotification(Context context, String notificationRecieved, String title) {

        Log.e("launch notification", "");

        new IWAUtil(context);

        if (isAppOnForeground(context)) {

            Log.e("app in back", "xxxx");

            Intent intent = new Intent(context, ShowDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(ShowDialogActivity.SEND_DIALOG_MSG, notificationRecieved);
            intent.putExtra(ShowDialogActivity.SEND_DIALOG_TITLE, title);

            context.startActivity(intent);

        } else {
            {

                long when = System.currentTimeMillis();
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(context, SplashActivity.class);
                notificationIntent.putExtra("body", notificationRecieved);
                notificationIntent.putExtra("title", title);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context, x, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                sdf.format(new Date()).toString();

                Log.e("launch notification", "");

                Notification notification = new NotificationCompat.Builder(
                        context).setContentText(notificationRecieved)
                        .setContentTitle(title).setSmallIcon(getIcon())
                        .setWhen(when).setAutoCancel(true)
                        .setContentIntent(contentIntent).build();

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;

                notificationManager.notify(x++, notification);
            }
        }
    }

    private static int getIcon() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                R.drawable.notification_icon :
                R.drawable.app_icon;
    }

    public static int x = 1;


    private static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}

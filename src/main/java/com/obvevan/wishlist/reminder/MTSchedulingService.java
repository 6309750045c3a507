/*
 * Posts the reminder notification when an alarm fires. MTAlarmReceiver starts this IntentService
 * with startWakefulService, and onHandleIntent runs on the service's worker thread. It builds a
 * big-text notification that opens TabViewPagerActivity with a LAUNCH_INFO extra, then calls
 * completeWakefulIntent to release the wake lock that the receiver took. The notification always
 * uses id 1112, so a new reminder replaces one the user has not yet dismissed instead of adding a
 * second.
 */
package com.obvevan.wishlist.reminder;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obvevan.wishlist.R;
import com.obvevan.wishlist.TabViewPagerActivity;

public class MTSchedulingService extends IntentService {

    public void showNotification(Intent intent, Context context) {

        Intent mainIntent = new Intent(context, TabViewPagerActivity.class);
        mainIntent.putExtra("LAUNCH_INFO", "fromLocalNotification");

        // The request code is the current time in seconds, so PendingIntents created in different
        // seconds get different codes.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, (int) (System.currentTimeMillis() / 1000),
                mainIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);

        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.reminder_text));
        builder.setSmallIcon(R.drawable.splash);
        builder.setColor(Color.WHITE);

        builder.setContentIntent(contentIntent);

        // Wrapping the builder in BigTextStyle lets the expanded notification show the whole
        // reminder text instead of one truncated line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(
                builder);

        style.setBigContentTitle(getResources().getString(R.string.app_name));
        style.bigText(getResources().getString(R.string.reminder_text));

        // Building through the style rather than the builder applies the big-text layout.
        Notification notification = style.build();

        // Cancel the notification when clicked
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Display the notification
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same fixed id replaces any earlier reminder notification.
        manager.notify(1112, notification);
    }

    public MTSchedulingService() {
        // This name is given to the IntentService worker thread.
        super("ArticleSchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        showNotification(intent, getApplicationContext());
        // This runs after showNotification so the wake lock is held until the notification is
        // posted. Without it, the lock taken by startWakefulService would stay held.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}

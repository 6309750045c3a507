/*
 * Starts MTSchedulingService under a wake lock for each alarm broadcast it receives; the service
 * releases that lock once its notification is posted.
 */
package com.obvevan.wishlist.reminder;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class MTAlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, MTSchedulingService.class);
        WakefulBroadcastReceiver.startWakefulService(context, service);
    }
}

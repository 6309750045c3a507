/*
 * Sets up a daily wake-up broadcast to MTAlarmReceiver through AlarmManager, and removes it again.
 * schedule and cancel each rebuild the PendingIntent from the same receiver and request code, and
 * that match is what lets cancel find the alarm that schedule set.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obvevan.wishlist.reminder.MTAlarmReceiver;

import java.util.Calendar;

/**
 * Sets or removes the daily reminder alarm that wakes MTAlarmReceiver.
 */
public class ReminderScheduler {

    /**
     * A different code in one of the two calls would give a distinct PendingIntent that cancel
     * could not match.
     */
    private static final int REQUEST_CODE = 1112;

    private Context context;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of creating another, and recent
     * Android versions require a mutability flag such as FLAG_IMMUTABLE.
     */
    private PendingIntent alarmIntent() {
        Intent intent = new Intent(context, MTAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Repeats every day at hour:minute (24-hour form), first at the next such time from now.
     */
    public void schedule(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already reached today, or reached exactly now, moves to tomorrow. Example: at
        // 21:00, schedule(20, 30) first fires tomorrow at 20:30, while schedule(22, 0) fires today
        // at 22:00.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. Setting an alarm with an equal PendingIntent replaces the
        // old one, so calling schedule again moves the time rather than adding a second alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent());
    }

    public void cancel() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent());
    }
}

/*
 * Converts between epoch milliseconds and local calendar values: formatted date strings, weekday
 * names, and the start of today, of the month or of a given date. Each method first replaces the
 * shared calendar with a fresh instance for the current time and zone. Because of that, no field
 * setting carries over from one call to the next.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class DateUtils {

    private static Calendar calendar;

    public static String formatDate(long timestamp) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return new SimpleDateFormat("dd MMM yyyy").format(calendar.getTime());
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayNames needs seven entries
     * beginning with Sunday.
     */
    public static String dayName(long timestamp, String[] dayNames) {
        int index;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        index = calendar.get(Calendar.DAY_OF_WEEK);
        return dayNames[index - 1];
    }


    public static String formatDateTime(long timestamp) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return new SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(calendar.getTime());
    }

    public static long startOfToday() {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.clear(Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }

    public static long currentMillis() {
        calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Moves to day 1 of the current month at local midnight.
     */
    public static long startOfMonth() {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.clear(Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }

    /**
     * Keeps the current time of day and steps back whole calendar days; a negative count moves
     * forward.
     */
    public static long daysAgoMillis(int days) {
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static void resetCalendar() {
        calendar = Calendar.getInstance();
    }

    /**
     * month is zero-based as in Calendar, so 0 is January; the time is set to local midnight.
     */
    public static long dateToMillis(int date, int month, int year) {

        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.clear(Calendar.MILLISECOND);

        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.getTimeInMillis();
    }

}

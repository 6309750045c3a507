/*
 * Static lookup data for the reports: month names and day counts by 0-based month, plus a fallback
 * palette.
 */
package app.transaction;

import android.graphics.Color;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar names and day counts of the report screens, indexed by the 0-based month (0 = January), and the
 * palette that list rows without a colour of their own fall back to.
 */
public final class ReportConstants {

    public static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"};

    /**
     * The number of days of the 0-based month in that year, so February 2024 has 29.
     */
    public static int daysInMonth(int month, int year) {
        // Asks a GregorianCalendar set to day 1 of that month for its last day, so leap years come
        // out right: month 1 of 2023 gives 28. The calendar is lenient, so month 12 rolls into
        // January of the next year and gives 31.
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static final int[] colors = {Color.rgb(0x3F, 0x51, 0xB5)};

    private ReportConstants() {
    }
}

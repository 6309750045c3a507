package app.transaction;

import android.graphics.Color;

/**
 * Calendar tables of the report screens, indexed by the 0-based month (0 = January), and the
 * palette that list rows without a colour of their own fall back to.
 */
public final class ReportConstants {

    public static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"};

    /**
     * February counts 28 days.
     */
    public static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static final int[] colors = {Color.rgb(0x3F, 0x51, 0xB5), Color.rgb(0x00, 0x96, 0x88),
            Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0xE9, 0x1E, 0x63)};

    private ReportConstants() {
    }
}

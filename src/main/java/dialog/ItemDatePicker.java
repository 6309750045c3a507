/*
 * Wraps a DatePickerDialog that starts on today's date. On confirmation it converts the chosen day
 * to milliseconds with DateUtils and calls the listener once with both the number and its
 * formatted text.
 */
package dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import app.util.DateUtils;

import java.util.Calendar;

/**
 * Date picker of the item editor. It opens on today and hands the chosen day's start time and its
 * formatted text to the listener.
 */
public class ItemDatePicker {

    public interface Listener {
        void onDatePicked(long time, String date);
    }

    private final Context context;
    private final Listener listener;

    public ItemDatePicker(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        // Each show() reads the clock anew, so the dialog always opens on the current day, not on
        // a day picked earlier.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month comes straight from the dialog, where it is 0-based (January is 0); the
                // argument order here is day, month, year.
                long time = DateUtils.dateToMillis(dayOfMonth, month, year);
                listener.onDatePicked(time, DateUtils.formatDate(time));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}

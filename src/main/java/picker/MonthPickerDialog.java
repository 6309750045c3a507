/*
 * Builds and shows the dialog inside its constructor, so creating an instance is all a caller
 * needs to do. Two NumberPickers hold the month (0 to 11, shown by name) and the year. OK passes
 * the caller's id back so one listener can serve several pickers, and Cancel just dismisses.
 */
package picker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.obvevan.wishlist.R;

import app.transaction.ReportConstants;

/**
 * Shows a month and a year to pick, starting at the given ones; OK hands the choice (month
 * 0-based) and the caller's id to onMonthSelected.
 */
public class MonthPickerDialog {

    public interface MonthPickerListener {
        void onMonthSelected(int id, int month, int year);
    }

    public MonthPickerDialog(Context context, final int id, int month, int year, final MonthPickerListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.month_picker_dialog, null);
        final NumberPicker monthPicker = (NumberPicker) view.findViewById(R.id.npMonth);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // MONTH_NAMES supplies the labels for values 0 to 11 in order, so it needs at least 12
        // entries.
        monthPicker.setDisplayedValues(ReportConstants.MONTH_NAMES);
        monthPicker.setValue(month);

        final NumberPicker yearPicker = (NumberPicker) view.findViewById(R.id.npYear);
        // The year range is centred on the starting year: starting at Y, the picker runs from Y -
        // 50 to Y + 50.
        yearPicker.setMinValue(year - 50);
        yearPicker.setMaxValue(year + 50);
        yearPicker.setValue(year);

        new AlertDialog.Builder(context)
                .setTitle(R.string.month_picker_title)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The values are read when OK is pressed, so the result reflects any
                        // scrolling done in the dialog.
                        listener.onMonthSelected(id, monthPicker.getValue(), yearPicker.getValue());
                    }
                })
                .show();
    }
}

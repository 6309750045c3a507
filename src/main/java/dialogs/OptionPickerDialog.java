/*
 * Builds and shows an AlertDialog with a title field and a spinner of the active account's enabled
 * type-0 categories, each drawn with its name and a colour swatch. Call setDefaults before show()
 * to prefill it; otherwise the field is empty, and because optionId is -1 the first category is
 * selected. Save reports the typed text with the chosen category's id and colour to onDayAdded or
 * onDayUpdated, depending on editMode, and Cancel reports to onOptionCancelled. Every listener
 * method has an empty default, so an implementer overrides only the ones it needs.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvevan.wishlist.R;

import account.ActiveAccount;

import app.transaction.TransactionSubType;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a list's title and category; the list takes the category's colour. In new-list mode the
 * answer goes to onDayAdded, in edit mode to onDayUpdated.
 */
public class OptionPickerDialog {

    public interface OptionPickerListener {
        default void onDayAdded(boolean success, String title, int optionId, int color) {
        }

        default void onDayUpdated(boolean success, String title, int optionId, int color) {
        }

        default void onOptionCancelled(boolean isNewItem, String title, int color, int icon) {
        }
    }

    private final Context context;
    private final OptionPickerListener listener;
    private final boolean editMode;
    private String title = "";
    private int optionId = -1;

    public OptionPickerDialog(Context context, OptionPickerListener listener, boolean editMode) {
        this.context = context;
        this.listener = listener;
        this.editMode = editMode;
    }

    /**
     * The title shown in the field and the id of the category selected first.
     */
    public void setDefaults(String title, int optionId) {
        this.title = title;
        this.optionId = optionId;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.option_picker_dialog, null);
        final EditText titleInput = view.findViewById(R.id.etOptionTitle);
        final Spinner spinner = view.findViewById(R.id.spinnerOption);

        // the enabled categories of type 0
        final List<TransactionSubType> options = new ArrayList<>();
        // selected ends as an index into the filtered list, not into getSubTypes(0). If that
        // returns ids 4 (disabled), 5 and 9 and optionId is 9, then 4 is skipped, 5 lands at index
        // 0 and 9 at index 1, so selected is 1. With no match it stays 0.
        int selected = 0;
        for (TransactionSubType t : ActiveAccount.getSubTypes(0)) {
            if (!t.isEnable()) continue;
            if (t.getId() == optionId) selected = options.size();
            options.add(t);
        }

        spinner.setAdapter(new ArrayAdapter<TransactionSubType>(context, R.layout.option_picker_item, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the spinner supplies one; the closed spinner and
                // its drop-down both use this same layout through getDropDownView.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.option_picker_item, parent, false);
                ((TextView) row.findViewById(R.id.tvOptionName)).setText(getItem(position).getName());
                row.findViewById(R.id.viewOptionColor).setBackgroundColor(getItem(position).getColor());
                return row;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return getView(position, convertView, parent);
            }
        });
        spinner.setSelection(selected);

        titleInput.setText(title);
        // Places the cursor after the prefilled title so that typing appends to it.
        titleInput.setSelection(titleInput.getText().length());

        new AlertDialog.Builder(context)
                .setTitle(editMode ? R.string.edit_list : R.string.menu_new_list)
                .setView(view)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = titleInput.getText().toString();
                        TransactionSubType option = (TransactionSubType) spinner.getSelectedItem();
                        // With no enabled categories the spinner has no selection, and the id and
                        // colour fall back to 0.
                        int id = option == null ? 0 : option.getId();
                        int color = option == null ? 0 : option.getColor();

                        // The text is passed exactly as typed, even when it is empty, and success
                        // is always true from this dialog.
                        if (editMode) listener.onDayUpdated(true, text, id, color);
                        else listener.onDayAdded(true, text, id, color);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel passes the title and optionId given to setDefaults, not what the
                        // user typed or selected; !editMode tells the listener whether a new list
                        // was being made.
                        listener.onOptionCancelled(!editMode, title, 0, optionId);
                    }
                })
                .show();
    }
}

/*
 * Shows an AlertDialog built on the restore_task layout, filled from the given WishItem, and
 * reports the outcome through CategoryEditListener. Each show() inflates a new view, so the fields
 * always start from the item's current title and done flag.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import android.app.AlertDialog;

import com.obvevan.wishlist.R;

import wishlist.WishItem;

/**
 * Dialog that edits a category's name and enabled flag. The category comes in as a WishItem whose
 * item id is the category id and whose done flag is the enabled flag; the answer goes to the
 * listener, with okClicked false when the dialog is cancelled.
 */
public class CategoryEditDialog {

    private final Context context;
    private final CategoryEditListener listener;
    private final WishItem item;

    public CategoryEditDialog(Context context, CategoryEditListener listener, WishItem item) {
        this.context = context;
        this.listener = listener;
        this.item = item;
    }

    public void show() {
        // With a null parent the layout's root params are ignored, and the dialog sizes the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.restore_task, null);
        final EditText nameInput = view.findViewById(R.id.etRestoreName);
        final CheckBox enableBox = view.findViewById(R.id.cbRestoreEnable);
        nameInput.setText(item.getTitle());
        enableBox.setChecked(item.isDone());

        new AlertDialog.Builder(context)
                .setTitle(R.string.restore_task_title)
                .setView(view)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed name is trimmed, so " Food " comes back as "Food" and a name
                        // of only spaces comes back empty.
                        listener.onEditResult(true, item.getItemId(),
                                nameInput.getText().toString().trim(), enableBox.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel hands back the item's own values, so a listener that saves either
                        // way writes nothing new. Back or a tap outside presses neither button, so
                        // the listener is not called at all.
                        listener.onEditResult(false, item.getItemId(), item.getTitle(), item.isDone());
                    }
                })
                .show();
    }

    public interface CategoryEditListener {
        void onEditResult(boolean okClicked, int id, String description, boolean isEnable);
    }
}

/*
 * Builds a list dialog for one ItemRow and routes the chosen entry to the listener method of the
 * same name. Which entries appear is found by reflection: ACTIONS names the listener methods, and
 * LABELS holds their strings at the same index, in display order. setItem must be called before
 * show(), because show() reads the row's title.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.attrs.ItemRow;

import com.obvevan.wishlist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions menu of one row. It lists exactly the actions whose method the listener overrides.
 */
public class ItemActionMenu {

    public interface ItemMenuListener {
        default void onEditItem(ItemRow item) {
        }

        default void onItemDelete(ItemRow item) {
        }

        default void onItemDetail(ItemRow item) {
        }

        default void onItemComplete(ItemRow item) {
        }
    }

    /**
     * The names must match ItemMenuListener's methods exactly; if one is renamed, getMethod fails
     * and that entry silently disappears.
     */
    private static final String[] ACTIONS = {"onItemDetail", "onEditItem", "onItemComplete", "onItemDelete"};

    private static final int[] LABELS = {R.string.item_menu_detail, R.string.item_menu_edit,
            R.string.item_menu_complete, R.string.delete};

    private final Context context;
    private final ItemMenuListener listener;
    private ItemRow item;

    public ItemActionMenu(Context context, ItemMenuListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItem(ItemRow item) {
        this.item = item;
    }

    private boolean offers(String action) {
        try {
            // getMethod also finds the interface's default methods, whose declaring class is then
            // ItemMenuListener. An override in the listener's class or any of its superclasses
            // declares the method there instead.
            return listener.getClass().getMethod(action, ItemRow.class).getDeclaringClass()
                    != ItemMenuListener.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void show() {
        final List<String> actions = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < ACTIONS.length; i++) {
            if (offers(ACTIONS[i])) {
                actions.add(ACTIONS[i]);
                labels.add(context.getString(LABELS[i]));
            }
        }

        // the row the menu was opened on, kept for the click
        final ItemRow target = item;

        new AlertDialog.Builder(context)
                .setTitle(target.getTitle())
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: a listener that overrides only onItemDetail and onItemDelete
                        // gets two entries, and which 1 maps to "onItemDelete" through actions.
                        String action = actions.get(which);
                        if (action.equals("onItemDetail")) listener.onItemDetail(target);
                        else if (action.equals("onEditItem")) listener.onEditItem(target);
                        else if (action.equals("onItemComplete")) listener.onItemComplete(target);
                        else listener.onItemDelete(target);
                    }
                })
                .show();
    }
}

/*
 * Collects a title, texts, an icon type and button labels through setters. show() then builds a
 * platform AlertDialog from them and reports one int result to ConfirmListener. The setters only
 * store values, so they must be called before show(); a change made afterwards does not reach a
 * dialog already shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm an action. The listener gets 0 for the confirm button and 1 for the
 * cancel button or a dismissal with back.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirmResult(int result);
    }

    private final Context context;
    private final ConfirmListener listener;
    private String title;
    private String message;
    private String subMessage;
    private String detail;
    /**
     * 0 shows no icon, 4 a warning icon, any other type an info icon.
     */
    private int iconType;
    private String cancelLabel;
    private String confirmLabel;

    public ConfirmDialog(Context context, ConfirmListener listener) {
        this.context = context;
        this.listener = listener;
        // The platform's own cancel and OK strings serve as labels until setButtons replaces them.
        this.cancelLabel = context.getString(android.R.string.cancel);
        this.confirmLabel = context.getString(android.R.string.ok);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setButtons(String cancel, String confirm) {
        this.cancelLabel = cancel;
        this.confirmLabel = confirm;
    }

    public void show() {
        // message, sub-message and detail are shown as paragraphs, skipping those not set
        StringBuilder text = new StringBuilder();
        // Example: message "Saved", sub-message null and detail "Undo in settings" give "Saved", a
        // blank line, then "Undo in settings". The separator goes only between parts, never at the
        // start.
        for (String part : new String[] {message, subMessage, detail}) {
            if (part == null || part.isEmpty()) continue;
            if (text.length() > 0) text.append("\n\n");
            text.append(part);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text.toString())
                .setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmResult(0);
                    }
                })
                .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmResult(1);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Back or a tap outside cancels the dialog, while a button click dismisses it
                    // without cancelling, so each way out reports exactly one result.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onConfirmResult(1);
                    }
                });

        if (iconType != 0) {
            // Type 4 takes the platform alert drawable, and any other non-zero type, such as 1 or
            // 5, takes the info drawable.
            builder.setIcon(iconType == 4 ? android.R.drawable.ic_dialog_alert
                    : android.R.drawable.ic_dialog_info);
        }
        // Each call builds a new dialog, so calling show() twice gives two dialogs.
        builder.show();
    }
}

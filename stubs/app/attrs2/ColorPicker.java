// Stand-in for the colour picker library's dialog (app.attrs2.ColorPicker): a dialog with a palette
// of colour swatches, an optional preview and hex text, and two buttons; the positive button hands
// the chosen colour to the ColorListener.
package app.attrs2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorPicker {

    private static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548};
    private static final int COLUMNS = 4;

    private final Activity activity;
    private final int defaultColor;
    private final boolean roundButtons;
    private final String positiveText;
    private final String negativeText;
    private final boolean showHex;
    private final boolean showPreview;

    private int selectedColor;
    private View previewView;
    private TextView hexView;

    private ColorPicker(Builder builder) {
        activity = builder.activity;
        defaultColor = builder.defaultColor;
        roundButtons = builder.roundButtons;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        showHex = builder.showHex;
        showPreview = builder.showPreview;
    }

    /**
     * Opens the dialog on the default colour. A swatch tap selects its colour and reports it to
     * onColorChanged; the positive button reports the selected colour to onColorSelected.
     */
    public void show(View anchor, final ColorListener listener) {
        selectedColor = defaultColor;
        int pad = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        int size = pad * 5;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        previewView = new View(activity);
        root.addView(previewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        previewView.setVisibility(showPreview ? View.VISIBLE : View.GONE);

        hexView = new TextView(activity);
        hexView.setGravity(Gravity.CENTER);
        root.addView(hexView);
        hexView.setVisibility(showHex ? View.VISIBLE : View.GONE);

        LinearLayout row = null;
        for (int i = 0; i < PALETTE.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER);
                root.addView(row);
            }
            final int color = PALETTE[i];
            View swatch = new View(activity);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(roundButtons ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(color);
            swatch.setBackground(shape);
            swatch.setContentDescription(toHex(color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(color);
                    listener.onColorChanged(color, true);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            row.addView(swatch, params);
        }
        select(selectedColor);

        new AlertDialog.Builder(activity)
                .setView(root)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorSelected(selectedColor);
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    private void select(int color) {
        selectedColor = color;
        previewView.setBackgroundColor(color);
        hexView.setText(toHex(color));
    }

    private static String toHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public interface ColorListener {
        void onColorSelected(int color);

        void onColorChanged(int color, boolean fromUser);
    }

    public static class Builder {
        private final Activity activity;
        private int defaultColor = Color.BLACK;
        private boolean roundButtons;
        private String positiveText = "OK";
        private String negativeText = "Cancel";
        private boolean showHex;
        private boolean showPreview;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        public Builder setRoundButtons(boolean round) {
            roundButtons = round;
            return this;
        }

        public Builder setPositiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder setShowHex(boolean show) {
            showHex = show;
            return this;
        }

        public Builder setShowPreview(boolean show) {
            showPreview = show;
            return this;
        }

        public ColorPicker build() {
            return new ColorPicker(this);
        }
    }
}

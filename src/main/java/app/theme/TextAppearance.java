/*
 * Reads a text appearance style resource once, in the constructor, into final fields.
 * obtainStyledAttributes resolves ATTRS from the style, each value is read back by its index in
 * ATTRS, and the TypedArray is recycled afterwards.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import androidx.annotation.StyleRes;

import com.obvevan.wishlist.R;

/**
 * The values a text appearance style sets: text size in pixels, colour, style and font family.
 */
public class TextAppearance {
    // in ascending id order, as obtainStyledAttributes needs
    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor,
            android.R.attr.fontFamily, R.attr.fontFamily };

    public final float textSize;
    public final int textStyle;
    public final ColorStateList textColor;
    public final String fontFamily;

    public TextAppearance(Context context, @StyleRes int id) {
        TypedArray a = context.obtainStyledAttributes(id, ATTRS);
        // The size is in pixels and is 0 when the style sets none; the style falls back to
        // Typeface.NORMAL.
        textSize = a.getDimension(0, 0f);
        textStyle = a.getInt(1, Typeface.NORMAL);
        textColor = ThemeResources.getColorStateList(context, a, 2);
        // app:fontFamily wins over android:fontFamily
        fontFamily = a.getString(ThemeResources.getValueIfPresent(a, 4, 3));
        // Recycled only after all the reads, because a recycled TypedArray must not be used again.
        a.recycle();
    }
}

/*
 * Static helpers that read colors, drawables, dimensions and text appearances from styled
 * attribute arrays. Where an attribute names a resource they prefer AppCompat loading, and
 * otherwise they fall back to the array's own lookup. The dimension helpers also resolve
 * theme-attribute references and treat sp values from a style as scaled by density only. Two
 * predicates classify the configured font scale.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.StyleRes;
import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class ThemeResources {
    /**
     * Resolves through AppCompatResources when the attribute holds a nonzero resource id. A raw
     * color value, or a load that returns null, falls through to the array's own lookup.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resourceId = ta.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return ta.getColorStateList(index);
    }

    /**
     * Same lookup as the TypedArray version, for AppCompat's TintTypedArray wrapper.
     */
    public static ColorStateList getAppCompatColorStateList(Context context, TintTypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resourceId = ta.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return ta.getColorStateList(index);
    }

    private static int getComplexUnit(TypedValue value) {
        // Before API 22 the unit is taken from the low four bits of data, where TypedValue packs
        // it, so a 16sp value yields COMPLEX_UNIT_SP on either path.
        return Build.VERSION.SDK_INT >= 22
                ? value.getComplexUnit()
                : value.data & 0xF;
    }

    public static int getDimensionPixelSize(Context context, TypedArray ta, int index, int defValue) {
        TypedValue value = new TypedValue();
        // A TYPE_ATTRIBUTE value refers to a theme attribute whose id is in data, so it is
        // resolved against the context's theme, and defValue applies if the theme does not define
        // it.
        if (ta.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray ta2 = context.getTheme().obtainStyledAttributes(new int[] { value.data });
            int dimensionPixelSize = ta2.getDimensionPixelSize(0, defValue);
            ta2.recycle();
            return dimensionPixelSize;
        }
        return ta.getDimensionPixelSize(index, defValue);
    }

    public static Drawable getDrawable(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resourceId = ta.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return ta.getDrawable(index);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns an index, not a value: targetIndex when the array holds it, otherwise fallbackIndex,
     * so the caller reads from whichever attribute is set.
     */
    static int getValueIfPresent(TypedArray ta, int targetIndex, int fallbackIndex) {
        return ta.hasValue(targetIndex) ? targetIndex : fallbackIndex;
    }

    /**
     * Returns null when the attribute is missing or does not reference a resource.
     */
    public static TextAppearance getTextAppearance(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int textAppearanceId = ta.getResourceId(index, 0);
            if (textAppearanceId != 0) {
                return new TextAppearance(context, textAppearanceId);
            }
        }
        return null;
    }

    public static int getThemeDimensionPixelSize(Context context, @StyleRes int styleResourceId, int defaultValue) {
        // A style id of 0 means no style, so the default is returned without touching resources.
        if (styleResourceId == 0) {
            return defaultValue;
        }
        TypedArray a = context.obtainStyledAttributes(styleResourceId, ThemeAttrs.DIMENSION_ATTRS);
        TypedValue tv = new TypedValue();
        boolean available = a.getValue(ThemeAttrs.DIMENSION_ATTR_INDEX, tv);
        // tv already holds the value that was read, so the array can be recycled before tv is
        // examined.
        a.recycle();
        if (!available) {
            return defaultValue;
        }
        // For example, 14sp at density 2 and font scale 1.3 returns 28 here, where the standard
        // conversion would give 36.
        if (getComplexUnit(tv) == TypedValue.COMPLEX_UNIT_SP) {
            // SP values are scaled by density only, leaving the font scale out
            return Math.round(TypedValue.complexToFloat(tv.data) * context.getResources().getDisplayMetrics().density);
        }
        // Other units such as dp or px use the framework conversion, which rounds to the nearest
        // pixel but keeps any nonzero size at least one pixel in magnitude.
        return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }

    /**
     * Determine whether the current font scale is large or not.  Returns {@code true} if it is at
     * least 1.3 or {@code false} if not.
     * @param context The context used to access resources.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Determine whether the current font scale is extra large or not.  Returns {@code true} if it is
     * at least 2.0 or {@code false} if not.
     * @param context The context used to access resources.
     */
    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}

/*
 * Keeps the attribute array and the index of its one entry together, so the two stay in step.
 */
package app.theme;

/**
 * Attributes ThemeResources reads from a text appearance style: its text size.
 */
public abstract class ThemeAttrs {
    public static final int[] DIMENSION_ATTRS = { android.R.attr.textSize };

    public static final int DIMENSION_ATTR_INDEX = 0;
}

/*
 * Holds the attribute array passed to obtainStyledAttributes; the result's indexes follow its
 * order.
 */
package app.attrs;

import com.obvevan.wishlist.R;

/**
 * Attributes TintableImageView reads from its layout: index 0 is its tint colour (list).
 */
public abstract class StyleableIds {
    public static final int[] TINTABLE_IMAGE_VIEW_ATTRS = { R.attr.tint };
}

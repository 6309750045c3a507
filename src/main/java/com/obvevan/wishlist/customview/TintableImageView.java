/*
 * Image view whose color filter follows a ColorStateList, so the tint changes with the view's
 * drawable state (pressed, selected and so on). The list comes from the first styleable attribute
 * at construction or from setColorFilter(ColorStateList). On each drawable state change, a
 * stateful list is resolved against the current state, and the result becomes the plain color
 * filter. Color 0 is the fallback when no state in the list matches.
 */
package com.obvevan.wishlist.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.attrs.StyleableIds;

public class TintableImageView extends AppCompatImageView {

    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        // getColorStateList(0) below reads the first attribute of this styleable array and yields
        // null when the layout leaves it unset.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TINTABLE_IMAGE_VIEW_ATTRS, defStyle, 0);

        tintList =a.getColorStateList(0);

        // The TypedArray goes back to the pool here and must not be read after this point.
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A non-stateful list resolves to one color for every state, so the filter is only
        // reapplied for stateful lists.
        if(tintList != null && tintList.isStateful())
            applyTint();
    }

    public void setColorFilter(ColorStateList tintList) {
        this.tintList = tintList;
        super.setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }

    private void applyTint(){
        // Resolves to the inherited int overload, not the ColorStateList one above, so this does
        // not recurse or replace tintList.
        setColorFilter(tintList.getColorForState(getDrawableState(), 0));
    }
}

/*
 * Lets an animator fade all direct children of a ViewGroup together through one Float property.
 * Setting writes the value to each current child's alpha and also stores it in a view tag. Reading
 * returns that tag, so the animator sees the last value it set.
 */
package app.anim;

import android.util.Property;
import android.view.ViewGroup;
import com.obvevan.wishlist.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> childrenAlpha =
            new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    // the alpha last applied to the children is kept as a view tag, 1 when unset
    public Float getChildrenAlpha(ViewGroup group) {
        Float alpha = (Float) group.getTag(R.id.childrenAlpha);
        if (alpha != null) {
            return alpha;
        }
        return 1.0F;
    }

    /**
     * Only children present at this call are changed; a child added later keeps its own alpha
     * until the next set.
     */
    public void setChildrenAlpha(ViewGroup group, Float value) {
        float alpha = value;
        group.setTag(R.id.childrenAlpha, Float.valueOf(alpha));
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            group.getChildAt(i).setAlpha(alpha);
        }
    }

    @Override
    public Float get(ViewGroup group) {
        return getChildrenAlpha(group);
    }

    @Override
    public void set(ViewGroup group, Float value) {
        setChildrenAlpha(group, value);
    }

}

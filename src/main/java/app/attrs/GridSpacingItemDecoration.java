/*
 * Gives every row of a RecyclerView fixed margins through getItemOffsets, which the list calls for
 * each child while laying it out.
 */
package app.attrs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a list: each row gets the horizontal spacing on its left and right, and the
 * vertical spacing below it, plus above it for the first row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = verticalSpacing;
        // Only position 0 gets space above, so each gap between rows is the vertical spacing once.
        // With vertical 16, row 0 has 16 above and 16 below, and row 1 has 0 above. A row without
        // an adapter position (-1) also gets none.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? verticalSpacing : 0;
    }
}

/*
 * Reuses GridSpacingItemDecoration with zero horizontal spacing, so rows keep the list's full
 * width.
 */
package app.attrs;

/**
 * Spaces the rows of a vertical list: each row gets the spacing below it, plus above it for the
 * first row.
 */
public class SpacingDecoration extends GridSpacingItemDecoration {

    public SpacingDecoration(int spacing) {
        super(0, spacing);
    }
}

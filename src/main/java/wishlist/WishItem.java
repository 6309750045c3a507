/*
 * Holds one wish-list entry: title, subtitle and note texts, a strip color, an id, a sort order
 * and a done flag that WishListAdapter renders.
 */
package wishlist;

public class WishItem {

    private String title;
    private String subtitle;
    private String note;
    /**
     * Stays 0 until setColor is called; WishListAdapter treats 0 as unset and draws a fallback
     * color.
     */
    private int color;
    private int sortOrder;
    /**
     * The constructor doesn't set it, so it is 0 until setItemId assigns one.
     */
    private int itemId;
    private boolean done;

    public WishItem(int sortOrder, String title, String subtitle, String note) {
        this.sortOrder = sortOrder;
        this.title = title;
        this.subtitle = subtitle;
        this.note = note;
    }

    public int getColor() {
        return color;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public boolean isDone() {
        return done;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

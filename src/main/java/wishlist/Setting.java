/*
 * Holds one settings row's title and subtitle, which SettingAdapter joins into one line of text.
 */
package wishlist;

public class Setting {

    private String title;
    private String subtitle;
    private int rank = 0;

    public Setting(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}

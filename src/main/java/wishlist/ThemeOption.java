/*
 * Holds one theme choice as three values set by the constructor; the class offers only getters, so
 * they never change afterwards.
 */
package wishlist;

/**
 * One entry of the theme spinner: the id saved in prefs "pref_theme", its name and its colour.
 */
public class ThemeOption {

    private int id;
    private String name;
    private int color;

    public ThemeOption(int id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}

/*
 * Exposes one static boolean flag through a getter; the field starts out false.
 */
package app.theme;

public abstract class FeatureFlags {
    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }
}

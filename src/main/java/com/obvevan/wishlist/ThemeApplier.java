/*
 * Reads the saved theme index from the private "pref_theme" preferences and sets the matching
 * style on the activity. It does nothing when the weak reference has already been cleared.
 */
package com.obvevan.wishlist;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Applies the theme saved by UiSettingActivity to an activity that has not yet set its content
 * view. The styles follow UiSettingActivity's theme ids 0-7.
 */
public class ThemeApplier {
    /**
     * Indexed by the saved theme id: 0 is PastelBlue, 3 Green, 7 Dark. The order must match
     * UiSettingActivity's ids.
     */
    private static final int[] THEMES = {
            R.style.AppTheme_PastelBlue,
            R.style.AppTheme_PastelPink,
            R.style.AppTheme_Blue,
            R.style.AppTheme_Green,
            R.style.AppTheme_EasyPurple,
            R.style.AppTheme_DeepPurple,
            R.style.AppTheme_Teal,
            R.style.AppTheme_Dark
    };

    public ThemeApplier(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (activity == null) return;

        int theme = activity.getSharedPreferences("pref_theme", Context.MODE_PRIVATE)
                .getInt("money_key_current_theme", 0);
        activity.setTheme(THEMES[theme]);
    }
}

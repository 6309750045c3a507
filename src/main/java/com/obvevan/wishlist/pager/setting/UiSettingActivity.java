/*
 * Lets the user pick one of eight color themes from a spinner and store the choice. The stored
 * theme id is read from private preferences to preselect the spinner, and each selection updates
 * selectedTheme. The save button commits the value and returns themeResultCode to the caller
 * before closing.
 */
package com.obvevan.wishlist.pager.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import java.util.ArrayList;
import java.util.List;

import wishlist.ThemeOption;
import wishlist.ThemeSpinnerAdapter;

public class UiSettingActivity extends MTBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Result code the calling screen can check to learn that a theme was saved.
     */
    public static int themeResultCode = 111207;

    private Spinner themeSpinner;
    private List themes = new ArrayList();
    private int selectedTheme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_setting);
        initThemeSpinner();
    }

    private void initThemeSpinner() {
        themeSpinner = (Spinner) findViewById(R.id.spinnerThemeType);

        // Each id equals its list position, which initThemeSpinner relies on when it passes the
        // stored id to setSelection.
        themes.add(new ThemeOption(0, "Pastel Blue", 0xFFAEE1E1));
        themes.add(new ThemeOption(1, "Pastel Pink", 0xFFFCD1D1));
        themes.add(new ThemeOption(2, "Blue", 0xFF00BCD4));
        themes.add(new ThemeOption(3, "Green", 0xFF8BC34A));
        themes.add(new ThemeOption(4, "Easy Purple", 0xFFA35C80));
        themes.add(new ThemeOption(5, "Deep Purple", 0xFF9C27B0));
        themes.add(new ThemeOption(6, "Teal", 0xFF009688));
        themes.add(new ThemeOption(7, "Dark", 0xFF65686B));

        ThemeSpinnerAdapter themeAdapter = new ThemeSpinnerAdapter(this, themes);
        themeSpinner.setAdapter(themeAdapter);
        themeSpinner.setOnItemSelectedListener(this);

        // When the preference is missing, theme 0, the first entry, is used.
        SharedPreferences pref = getSharedPreferences("pref_theme", MODE_PRIVATE);
        int oldSelectedTheme = pref.getInt("money_key_current_theme", 0);
        selectedTheme = oldSelectedTheme;
        themeSpinner.setSelection(oldSelectedTheme);
    }

    private void selectTheme(int position) {
        // Stores the option's id rather than its position, though here the two are equal.
        selectedTheme = ((ThemeOption) themes.get(position)).getId();
    }

    @Override
    public void onClick(View v) {
        // Only the save button stores the theme; any other view routed here closes the screen
        // without saving.
        if (v.getId() == R.id.btnSave) {
            saveTheme();
        } else {
            finish();
        }
    }

    private void saveTheme() {
        SharedPreferences pref = getSharedPreferences("pref_theme", MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the caller receives the
        // result.
        pref.edit().putInt("money_key_current_theme", selectedTheme).commit();

        setResult(themeResultCode);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectTheme(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}

/*
 * Builds the main screen. It seeds first-run data and settings, loads the currency preferences,
 * attaches the tab pager, adds the banner, and puts the PIN lock over the pager and the ad frame.
 * Switching to a tab refreshes that tab's fragment, so data changed elsewhere appears. Menu
 * entries open the report and settings screens or start a new list on the first tab, but all of
 * them are swallowed while the PIN lock holder is visible.
 */
package com.obvevan.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import account.ActiveAccount;

import app.main.DefaultData;
import app.main.PinLock;
import app.main.SettingsManager;
import app.util.SystemUtils;
import app.wishlist.ui.ReportFragment;
import app.wishlist.ui.TabPagerAdapter;

import com.obvevan.wishlist.pager.setting.OtherSettingActivity;
import com.obvevan.wishlist.report_list.ReportAllByDayActivity;
import com.obvevan.wishlist.report_list.ReportAllTransactionActivity;
import com.obvevan.wishlist.report_list.ReportMonthlyActivity;
import com.obvevan.wishlist.report_list.ReportWeeklyActivity;

/**
 * The main screen: the four tabs of TabPagerAdapter under the PIN lock, the ad banner, and an
 * options menu with a new list, the reports and the other settings.
 */
public class TabViewPagerActivity extends MTBaseActivity {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_view_pager);

        // First run: default types, categories and sample list; the PIN rows with the lock off.
        new DefaultData().seed(this);
        // The two key arrays pair by index: LOCK_KEY gets the SHA-1 text and PIN_KEY an empty
        // string.
        new SettingsManager().seedEntries(new String[] { ActiveAccount.LOCK_KEY, ActiveAccount.PIN_KEY },
                new String[] { SystemUtils.sha1("ORA"), "" });

        new SettingsManager().loadSettings(getSharedPreferences("pref_currency", MODE_PRIVATE), this);

        // Tab titles come from R.array.tab_titles and are handed to the adapter in array order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.tab_titles));
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab is refreshed: position 0 is the day list, 1 the report, 2
                // the by-category view, and any other position does nothing. Each getter can
                // return null before the pager has created that fragment, hence the checks.
                ReportFragment reportFragment = pagerAdapter.getReportFragment();
                if (position == 1 && reportFragment != null) {
                    reportFragment.refresh();
                } else if (position == 0 && pagerAdapter.getDayFragment() != null) {
                    pagerAdapter.getDayFragment().refresh();
                } else if (position == 2 && pagerAdapter.getByCategoryFragment() != null) {
                    pagerAdapter.getByCategoryFragment().refresh();
                }
            }
        });

        setupBannerAd(R.id.frame_ads_holder, getString(R.string.banner_ad_unit_id_1));

        // The lock receives the holder view, the pager and the ad frame; onOptionsItemSelected
        // reads the holder's visibility to tell whether the lock is up.
        new PinLock(this, findViewById(R.id.holderPinLock), viewPager, findViewById(R.id.frame_ads_holder));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tab_view_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (findViewById(R.id.holderPinLock).getVisibility() == View.VISIBLE) {
            // While the PIN lock shows, no entry opens anything.
            return true;
        } else if (id == R.id.action_new_list) {
            // The pager moves to the first tab before syncData runs, so the new list appears on
            // the visible page.
            viewPager.setCurrentItem(0);
            pagerAdapter.getDayFragment().syncData();
        } else if (id == R.id.action_report_monthly) {
            startActivity(new Intent(this, ReportMonthlyActivity.class));
        } else if (id == R.id.action_report_weekly) {
            startActivity(new Intent(this, ReportWeeklyActivity.class));
        } else if (id == R.id.action_report_all) {
            startActivity(new Intent(this, ReportAllTransactionActivity.class));
        } else if (id == R.id.action_report_all_by_day) {
            startActivity(new Intent(this, ReportAllByDayActivity.class));
        } else if (id == R.id.action_other_settings) {
            startActivity(new Intent(this, OtherSettingActivity.class));
        } else {
            // Unknown ids go to the superclass, and its result is returned unchanged; every
            // handled id returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}

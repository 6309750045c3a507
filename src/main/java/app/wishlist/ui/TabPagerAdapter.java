/*
 * Supplies the four main tabs to a FragmentPagerAdapter and keeps references to the first three
 * fragments as the pager attaches them, so the host can reach them through the getters.
 */
package app.wishlist.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;

    private DayFragment dayFragment;
    private ReportFragment reportFragment;
    private ByCategoryFragment byCategoryFragment;

    private final int firstTab = 0;
    private final int secondTab = 1;
    private final int thirdTab = 2;
    private final int fourthTab = 3;
    private final int fifthTab = 4;

    public TabPagerAdapter(FragmentManager fm, String[] labels) {
        super(fm);
        this.tabTitles = labels;
    }

    @Override
    public int getCount() {
        // Four pages, so labels must hold at least four titles for getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns a fragment it already holds when there is one, so these fields
        // also follow fragments restored after re-creation. Position 3 (settings) is not kept, and
        // each getter returns null until its page has been instantiated.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case firstTab:
                dayFragment = (DayFragment) fragment;
                break;
            case secondTab:
                reportFragment = (ReportFragment) fragment;
                break;
            case thirdTab:
                byCategoryFragment = (ByCategoryFragment) fragment;
                break;
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Shifts to 1-based section numbers: position 0 becomes DayFragment with section 1, and
        // position 3 becomes SettingFragment with section 4.
        position += 1;
        switch (position) {
            case 1:
                return DayFragment.newInstance(position);
            case 2:
                return ReportFragment.newInstance(position);
            case 3:
                return ByCategoryFragment.newInstance(position);
            case 4:
                return SettingFragment.newInstance(position);
            default:
                return null;
        }
    }

    public ReportFragment getReportFragment() {
        return reportFragment;
    }

    public DayFragment getDayFragment() {
        return dayFragment;
    }

    public ByCategoryFragment getByCategoryFragment() {
        return byCategoryFragment;
    }
}

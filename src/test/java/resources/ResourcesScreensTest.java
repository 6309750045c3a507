/*
 * Starts each screen of the app with Robolectric through an explicit intent, after checking that
 * the manifest resolves it. It then asserts that the views the screen's code looks up exist with
 * the expected types, and for some screens checks their text. start builds, sets up and idles a
 * screen, view finds an id inside an activity or view and checks its type, and await polls for
 * results that background work posts. Some tests seed settings or default data first, because the
 * screens read them while they are being created.
 */
package resources;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import account.ActiveAccount;
import app.main.DefaultData;
import app.main.SettingsManager;
import app.util.SystemUtils;
import com.obvevan.wishlist.*;
import com.obvevan.wishlist.pager.setting.*;
import com.obvevan.wishlist.reminder.ReminderSettingActivity;
import com.obvevan.wishlist.report_list.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen of the manifest, started through its intent, inflates its layout with the views its
 * code looks up, of the types it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesScreensTest {
    /**
     * The Robolectric application, whose package manager resolves intents against the app's merged
     * manifest.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the component explicitly so that resolveActivity fails with a message naming cls when
     * it is not declared, instead of buildActivity failing later. setup() runs create, start,
     * resume and visible, and idle then runs what those steps posted, such as fragment
     * transactions.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setComponent(new ComponentName(app, cls));
        assertNotNull(cls.getName() + " is registered", app.getPackageManager().resolveActivity(intent, 0));
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * For screens that need no extras.
     */
    private <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    private static void idle() {
        // The main looper is paused under Robolectric, so posted tasks run only when a test idles
        // it here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until background work has posted what the condition waits for. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 20 ms, about two seconds, before the final assertion fails. The
        // sleep gives the background thread time to finish, and idle delivers whatever it posted
        // to the main thread.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <V> V view(Object in, int id, Class<V> type) {
        // Any argument that is neither an Activity nor a View throws ClassCastException. A missing
        // id gives null, which isInstance rejects, so a missing view and a view of the wrong type
        // fail the same way.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        // The message gives the expected type and the id in hex.
        assertTrue(type.getSimpleName() + " " + Integer.toHexString(id), type.isInstance(v));
        return type.cast(v);
    }

    private static String text(Activity a, int id) {
        // Button extends TextView, so this also reads button labels such as btnTimeSetting.
        return view(a, id, TextView.class).getText().toString();
    }

    @Test
    public void mainTabsInflateTheirFragments() {
        Activity main = start(TabViewPagerActivity.class);
        ViewPager pager = view(main, R.id.pager, ViewPager.class);
        // Paired by index with pager positions 0 to 3: each id is a view that only that page's
        // fragment inflates.
        int[] ids = { R.id.btnAddNewItem, R.id.swipeRefreshLayout, R.id.btnAddEditCategory, R.id.btnGotoBuyPro };
        Class<?>[] types = { ImageButton.class, SwipeRefreshLayout.class, Button.class, Button.class };
        // btnCenter belongs to the activity itself, not to a page, so it is checked once before
        // the loop.
        view(main, R.id.btnCenter, Button.class);
        for (int i = 0; i < ids.length; i++) {
            // Selecting the page makes the adapter create its fragment, and idle commits that
            // fragment so its views can be found.
            pager.setCurrentItem(i);
            idle();
            // Each page title must match the same index of the tab_titles array.
            assertEquals(main.getResources().getStringArray(R.array.tab_titles)[i], pager.getAdapter().getPageTitle(i));
            view(main, ids[i], types[i]);
        }
    }

    @Test
    public void settingScreensShowTheirViews() {
        // the PIN rows, as the main screen seeds them on first run
        new SettingsManager().seedEntries(new String[] { "lock", "pin" }, new String[] { SystemUtils.sha1("ORA"), "" });
        view(start(AboutActivity.class), R.id.btnRateApp, Button.class);
        view(start(BuyProActivity.class), R.id.btnBuyPro, Button.class);

        // Started after the seed above, so the screen finds both the lock row and the pin row.
        PinSettingActivity pin = start(PinSettingActivity.class);
        view(pin, R.id.toggleButton, Switch.class);
        view(pin, R.id.holderPinFilling, RelativeLayout.class);
        view(pin, R.id.etPinConfirm, EditText.class);

        ReminderSettingActivity reminder = start(ReminderSettingActivity.class);
        view(reminder, R.id.holderReminderFilling, RelativeLayout.class);
        // With no reminder saved yet, the time button shows 19:30, and the info line formats
        // alarm_result_info with that same time.
        assertEquals("19:30", text(reminder, R.id.btnTimeSetting));
        assertEquals(reminder.getString(R.string.alarm_result_info, "19:30"), text(reminder, R.id.tvReminderInfo));

        OtherSettingActivity other = start(OtherSettingActivity.class);
        // Option 3 is shown and option 6 is hidden on this screen.
        assertEquals(View.VISIBLE, view(other, R.id.btnOtherSetting3, Button.class).getVisibility());
        assertEquals(View.GONE, view(other, R.id.btnOtherSetting6, Button.class).getVisibility());

        CurrencyFormatActivity currency = start(CurrencyFormatActivity.class);
        view(currency, R.id.spinnerCurrencyList, Spinner.class);
        // The two radio buttons share a group, so clicking the dot option must uncheck the comma
        // option.
        view(currency, R.id.rbThouSepDot, RadioButton.class).performClick();
        assertFalse(view(currency, R.id.rbThouSepComma, RadioButton.class).isChecked());

        // The extras name the asset file to show and the header text, and the header is checked to
        // read back the TITLE extra.
        HTMLViewerActivity viewer = start(HTMLViewerActivity.class, new Intent()
                .putExtra("FILENAME", "privacy_policy.txt").putExtra("TITLE", "Privacy Policy"));
        assertEquals("Privacy Policy", text(viewer, R.id.tvHeader));

        // the layout's android:onClick reaches the screen's handler (saving: settings tests)
        UiSettingActivity ui = start(UiSettingActivity.class);
        view(ui, R.id.spinnerThemeType, Spinner.class);
        view(ui, R.id.btnCancel, Button.class).performClick();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void listAndCategoryScreensShowTheirViews() throws InterruptedException {
        // The seeded data provides at least one day, whose id the list screens below receive as
        // TX_DAY_ID.
        new DefaultData().seed(app);
        int dayId = ActiveAccount.getDays(1).get(0).getId();

        AddTransactionActivity editor = start(AddTransactionActivity.class, new Intent().putExtra("TX_DAY_ID", dayId));
        assertTrue(view(editor, R.id.spinnerType, Spinner.class).getAdapter().getCount() > 0);
        view(editor, R.id.etTxAmount, EditText.class);
        view(editor, R.id.btnSaveNext, Button.class);

        DetailTxActivity detail = start(DetailTxActivity.class, new Intent().putExtra("TX_DAY_ID", dayId));
        // The title comes from the seeded day, which is named My List.
        assertEquals("My List", text(detail, R.id.tvTitle));
        view(detail, R.id.btnAdd, ImageButton.class);
        view(detail, R.id.frame_ads_holder, FrameLayout.class);

        // TX_TYPE 0 selects the expense categories, which is checked through the screen title.
        CategoryEditActivity categories = start(CategoryEditActivity.class, new Intent().putExtra("TX_TYPE", 0));
        assertEquals(categories.getString(R.string.tipe_tx_exp_category), text(categories, R.id.tvTitle));
        RecyclerView list = view(categories, R.id.recycleView, RecyclerView.class);
        // The category list fills after a background load, so the test waits for at least two
        // rows. Row 0 is the add-new button row and row 1 is the first seeded category.
        await(() -> list.getChildCount() > 1);
        view(list.getChildAt(0), R.id.btnAddNew, Button.class);
        assertEquals("Shopping", view(list.getChildAt(1), R.id.tvTitle1, TextView.class).getText().toString());

        view(start(AddNewCategoryActivity.class), R.id.etCatName, EditText.class);

        // Filters by category id 1, with the same name that the title view must then show.
        ByCategoryActivity byCategory = start(ByCategoryActivity.class, new Intent()
                .putExtra("FILTER_CAT_ID", 1).putExtra("FILTER_CAT_NAME", "Shopping"));
        assertEquals("Shopping", text(byCategory, R.id.viewTitleCategory));
        view(byCategory, R.id.swipeRefreshLayout, SwipeRefreshLayout.class);
        view(byCategory, R.id.loadingProgress, ProgressBar.class);
    }

    @Test
    public void reportScreensShowTheirViews() {
        ReportMonthlyActivity monthly = start(ReportMonthlyActivity.class);
        // The month and week buttons must carry a non-empty period label once the screen is set
        // up.
        assertFalse(text(monthly, R.id.btnMonth).isEmpty());
        view(monthly, R.id.recycleViewReport, RecyclerView.class);

        ReportWeeklyActivity weekly = start(ReportWeeklyActivity.class);
        assertFalse(text(weekly, R.id.btnWeek).isEmpty());
        assertFalse(text(weekly, R.id.tvDateRangeInfo).isEmpty());

        view(start(ReportAllTransactionActivity.class), R.id.recycleViewReport, RecyclerView.class);
        // Month and year arrive as extras, and the title must end with the year given.
        ReportOneMonthTransactionActivity month = start(ReportOneMonthTransactionActivity.class,
                new Intent().putExtra("TARGET_MONTH", 0).putExtra("TARGET_YEAR", 2024));
        assertTrue(text(month, R.id.title).endsWith("2024"));
        // For this screen only the presence of its content root is checked.
        assertNotNull(start(ReportAllByDayActivity.class).findViewById(android.R.id.content));
    }
}

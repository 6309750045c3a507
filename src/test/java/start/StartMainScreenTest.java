/*
 * Robolectric tests of the main screen that the launcher ends on, each started through
 * StartApp.launch and checked through StartApp.screenTexts. The tests cover the four tabs and the
 * ad banner, a purchase that hides the banner, the PIN lock, the menu entries and the reload of a
 * tab when it is shown again. Each test gets its own application, so purchases and saved rows do
 * not carry over between tests. Some results arrive only after real time passes, so waitForText
 * and waitForItems poll: they sleep, idle the main looper and check again.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.transaction.Day;
import app.transaction.PinPreferences;
import app.util.SystemUtils;

import account.ActiveAccount;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.obvevan.wishlist.AddTransactionActivity;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.TabViewPagerActivity;
import com.obvevan.wishlist.pager.setting.OtherSettingActivity;
import com.obvevan.wishlist.report_list.ReportAllByDayActivity;
import com.obvevan.wishlist.report_list.ReportAllTransactionActivity;
import com.obvevan.wishlist.report_list.ReportMonthlyActivity;
import com.obvevan.wishlist.report_list.ReportWeeklyActivity;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMainScreenTest {

    @Test
    public void launcherEndsOnMainScreenWithFourTabsSampleListAndBannerWhileUnpaid() throws Exception {
        // launch returns the activity that the loading screen handed over to, not the loading
        // screen itself.
        Activity main = StartApp.launch();

        assertTrue(main instanceof TabViewPagerActivity);
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager holds four pages, and the last one, at index 3, is titled "Settings".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Settings", pager.getAdapter().getPageTitle(3));
        String texts = StartApp.screenTexts(main);
        // Each expected text ends in "\n", so it matches a whole line: "item 1\n" does not match a
        // line "item 10". The full screen text is the failure message.
        assertTrue(texts, texts.contains("My List\n") && texts.contains("item 1\n") && texts.contains("item 2\n"));

        FrameLayout banner = main.findViewById(R.id.frame_ads_holder);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void purchaseMadeByTheTestTurnsAdsOff() throws Exception {
        // The purchase is added before launch, so the query that runs at startup already sees it.
        // The billing stub files purchases under the application context, so only this test's
        // application owns it.
        BillingClient.addTestPurchase(RuntimeEnvironment.getApplication(), "wishlist_remove_ads");

        Activity main = StartApp.launch();

        assertEquals(View.GONE, main.findViewById(R.id.frame_ads_holder).getVisibility());
    }

    @Test
    public void lockKeepsContentHiddenUntilTheRightPin() throws Exception {
        StartApp.launch().finish(); // first run seeds the PIN rows with the lock off
        PinPreferences lock = ActiveAccount.getLockEntry();
        // The test stores SHA-1 digests made by SystemUtils.sha1, not the raw strings.
        lock.setValue(SystemUtils.sha1("IYO"));
        lock.save();
        PinPreferences pin = ActiveAccount.getPinEntry();
        pin.setValue(SystemUtils.sha1("135790"));
        pin.save();

        // Built directly rather than through launch, so no loading screen runs. The new activity
        // reads the lock and PIN rows saved just above.
        Activity main = Robolectric.buildActivity(TabViewPagerActivity.class).setup().get();
        View content = main.findViewById(R.id.pager);
        EditText pinInput = main.findViewById(R.id.etPin);
        TextView failure = main.findViewById(R.id.tvPinResult);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.holderPinLock).getVisibility());
        // the options menu opens nothing while the lock shows
        for (int item : new int[] { R.id.action_report_all, R.id.action_other_settings, R.id.action_new_list }) {
            shadowOf(main).clickMenuItem(item);
        }
        // None of the three menu clicks above started an activity or opened a dialog.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A wrong PIN, submitted with the Done action, shows the failure text and leaves the pager
        // hidden.
        pinInput.setText("246801");
        pinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // The right PIN unlocks on setText alone, with no editor action.
        pinInput.setText("135790");
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.holderPinLock).getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_other_settings);
        assertEquals(OtherSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        Activity main = StartApp.launch();
        // items and screens are parallel arrays: clicking items[i] must start screens[i], so a new
        // entry needs a slot in both.
        int[] items = { R.id.action_report_monthly, R.id.action_report_weekly, R.id.action_report_all,
                R.id.action_report_all_by_day, R.id.action_other_settings };
        Class<?>[] screens = { ReportMonthlyActivity.class, ReportWeeklyActivity.class,
                ReportAllTransactionActivity.class, ReportAllByDayActivity.class, OtherSettingActivity.class };
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // New list: the title dialog, then the item editor on the new list.
        shadowOf(main).clickMenuItem(R.id.action_new_list);
        // The cast throws a ClassCastException if the newest dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOptionTitle)).setText("Gifts");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the positive button run, including the start of the
        // editor, before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTransactionActivity.class.getName(), editor.getComponent().getClassName());
        // TX_DAY_ID defaults to -1 when the extra is missing. The id must lead to a saved list
        // titled "Gifts".
        assertEquals("Gifts", ActiveAccount.getDay(editor.getIntExtra("TX_DAY_ID", -1)).getTitle());
    }

    @Test
    public void showingATabAgainReloadsIt() throws Exception {
        Activity main = StartApp.launch();
        ViewPager pager = main.findViewById(R.id.pager);
        RecyclerView reports = main.findViewById(R.id.recycleViewReport);
        // Waits until the report list holds the one sample entry before switching to tab 2.
        waitForItems(reports, 1);
        pager.setCurrentItem(2, false);
        waitForText(main, "1 Items\n0 Done, 1 In Progress\n");

        // Saved straight to storage, behind the UI. The type is copied from the first existing day
        // so that the new row counts as the same kind of entry.
        Day day = new Day();
        day.setTitle("Books");
        day.setDate(System.currentTimeMillis());
        day.setTotalAmount(BigDecimal.ZERO);
        day.setType(ActiveAccount.getDays(1).get(0).getType());
        day.save();
        // Showing tab 1 again must reload it, so its list grows from 1 to 2 entries. Tab 2 then
        // shows the new counts.
        pager.setCurrentItem(1, false);
        waitForItems(reports, 2);
        pager.setCurrentItem(2, false);
        waitForText(main, "2 Items\n0 Done, 2 In Progress\n");

        pager.setCurrentItem(0, false);
        waitForText(main, "Books\n");
        // Tab 0 now shows "Books", and the sample item is gone from it.
        assertFalse(StartApp.screenTexts(main).contains("item 1"));
    }

    private static void waitForText(Activity screen, String text) throws InterruptedException {
        // Polls at most 250 times, every 20 ms of sleep, idling the looper after each sleep. The
        // assert after the loop reports the screen texts if the text never appeared.
        for (int waited = 0; !StartApp.screenTexts(screen).contains(text) && waited < 5000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StartApp.screenTexts(screen), StartApp.screenTexts(screen).contains(text));
    }

    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        // Uses the same 20 ms, 5000 ms polling as waitForText, but waits on the adapter's item
        // count instead of on the screen text.
        for (int waited = 0; list.getAdapter().getItemCount() != count && waited < 5000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }
}

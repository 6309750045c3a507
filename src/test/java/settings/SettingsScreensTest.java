/*
 * Drives the settings tab and the settings screens end to end: each entry opens its screen, sample
 * data generation, PIN rules and the lock, theme restart, currency preview persistence, the
 * store-link fallback, and the reminder alarm and its notification. The static helpers start,
 * open, startTabs and waitFor are shared with SettingsBackupTest. settingsTab selects the fourth
 * pager page and finds its SettingFragment, and clickEntry lays out that fragment's list so its
 * rows exist before one is clicked. The keystore provider is installed before every test.
 */
package settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import account.ActiveAccount;
import app.transaction.Transaction;
import app.util.CurrencyFormat;
import app.util.SystemUtils;
import app.wishlist.ui.SettingFragment;
import com.obvevan.wishlist.*;
import com.obvevan.wishlist.pager.setting.*;
import com.obvevan.wishlist.reminder.*;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreProvider;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final MoneyTrackApplication app = (MoneyTrackApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every screen the test starts finds the provider already
        // installed.
        AndroidKeyStoreProvider.install();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds, each one idling the main looper so
        // that posted results land.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen) {
        // Starts with the default intent, so no extras.
        return Robolectric.buildActivity(screen).setup().get();
    }

    // a button of screen `from` opens `screen`
    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        // Asserts that the click started exactly this screen, then builds the screen from that
        // same intent so any extras the caller added reach it.
        from.findViewById(button).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static TabViewPagerActivity startTabs() {
        // Package-visible so SettingsBackupTest can start the tabs first.
        return start(TabViewPagerActivity.class);
    }

    private static SettingFragment settingsTab(TabViewPagerActivity tabs) {
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager does not hand out its fragments, so the fragment manager's list is searched by
        // type.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) return (SettingFragment) fragment;
        }
        throw new AssertionError("no settings tab");
    }

    private static View clickEntry(SettingFragment settings, int position) {
        RecyclerView list = settings.requireView().findViewById(R.id.recycleView);
        // A RecyclerView creates view holders only during layout, so without this measure and
        // layout findViewHolderForAdapterPosition returns null. The 4000 px height is enough for
        // every entry to be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return row;
    }

    @Test
    public void eachEntryAndBuyProOpenTheirScreens() throws Exception {
        TabViewPagerActivity tabs = startTabs();
        SettingFragment settings = settingsTab(tabs);
        // Paired by index with the list positions 0 to 5: each screen must be the one that row
        // starts, and each label is that row's title.
        Class<?>[] screens = {CategoryEditActivity.class, PinSettingActivity.class,
                UiSettingActivity.class, CurrencyFormatActivity.class, HTMLViewerActivity.class,
                AboutActivity.class};
        String[] labels = {"Edit Categories", "Change PIN lock", "Change Theme", "Currency format",
                "Privacy policy", "About this app"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(labels[i], ((TextView) clickEntry(settings, i).findViewById(R.id.tvTitle1)).getText().toString());
            Intent intent = shadowOf(tabs).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The unchecked cast is needed because the array is typed Class<?>.
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            if (screen instanceof HTMLViewerActivity) {
                TextView text = screen.findViewById(R.id.etLicense);
                // The viewer loads its text after setup, so the test waits until the text begins
                // with the policy heading and then checks a phrase from its body.
                waitFor(() -> text.getText().toString().startsWith("Privacy Policy"));
                assertTrue(text.getText().toString().contains("device only. The app"));
            }
        }
        open(tabs, R.id.btnGotoBuyPro, BuyProActivity.class);
    }

    @Test
    public void sampleDataReusesTheDaysItFinds() throws InterruptedException {
        SettingFragment settings = settingsTab(startTabs());
        // Each press of btnGenA adds 20 transactions, so two presses add 40. The day count taken
        // after the first press stays the same after the second press, which shows that the second
        // batch reuses existing days.
        int items = SQLite.select().from(Transaction.class).queryList().size();
        settings.requireView().findViewById(R.id.btnGenA).performClick();
        int days = ActiveAccount.getDays(1000).size();
        assertEquals(items + 20, SQLite.select().from(Transaction.class).queryList().size());
        settings.requireView().findViewById(R.id.btnGenA).performClick();
        assertEquals(days, ActiveAccount.getDays(1000).size());
        assertEquals(items + 40, SQLite.select().from(Transaction.class).queryList().size());

        // the larger set writes for seconds off the UI thread; its last 108 days are new
        ShadowToast.reset();
        // btnGenB works off the UI thread, so no toast exists right after the click. The loop
        // polls for up to about 30 seconds for Done and then expects 108 more days.
        settings.requireView().findViewById(R.id.btnGenB).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3000 && !"Done".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals(days + 108, ActiveAccount.getDays(1000).size());
    }

    @Test
    public void pinSettingRefusesBadPinsAndTheLockTakesTheSavedOne() {
        startTabs();
        PinSettingActivity pin = start(PinSettingActivity.class);
        EditText input = pin.findViewById(R.id.etPinSet);
        EditText confirm = pin.findViewById(R.id.etPinConfirm);
        pin.findViewById(R.id.toggleButton).performClick();
        // Read in pairs of entry and confirmation: an empty entry gives pin_error_1, a one-digit
        // entry gives pin_error_2, and two mismatched six-digit entries give pin_error_3.
        String[] pins = {"", "1", "12345", "12345", "123456", "123457"};
        int[] errors = {R.string.pin_error_1, R.string.pin_error_2, R.string.pin_error_3};
        for (int i = 0; i < errors.length; i++) {
            input.setText(pins[2 * i]);
            confirm.setText(pins[2 * i + 1]);
            pin.findViewById(R.id.btnSave).performClick();
            assertEquals(pin.getString(errors[i]), ShadowToast.getTextOfLatestToast());
        }
        // After the mismatch the screen clears only the confirmation field.
        assertEquals("", confirm.getText().toString());
        input.setText("123456");
        confirm.setText("123456");
        pin.findViewById(R.id.btnSave).performClick();
        assertTrue(pin.isFinishing());
        // Both rows store sha1 hashes, so the saved PIN is compared by its hash and never by its
        // text.
        assertEquals(SystemUtils.sha1("IYO"), ActiveAccount.getLockEntry().getValue());
        assertEquals(SystemUtils.sha1("123456"), ActiveAccount.getPinEntry().getValue());

        TabViewPagerActivity tabs = startTabs();
        View lock = tabs.findViewById(R.id.holderPinLock);
        EditText pinInput = tabs.findViewById(R.id.etPin);
        // A new tab screen shows the lock and hides the pager. Typing the right PIN swaps them
        // without any button press.
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.pager).getVisibility());
        pinInput.setText("123456");
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void savedThemeRestartsTheTabsInIt() {
        TabViewPagerActivity tabs = startTabs();
        // Position 2 is Change Theme, which the tab screen opens for a result.
        clickEntry(settingsTab(tabs), 2);
        Intent request = shadowOf(tabs).getNextStartedActivityForResult().intent;
        UiSettingActivity ui = Robolectric.buildActivity(UiSettingActivity.class, request).setup().get();
        ((Spinner) ui.findViewById(R.id.spinnerThemeType)).setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(R.id.btnSave).performClick();
        assertEquals(UiSettingActivity.themeResultCode, shadowOf(ui).getResultCode());

        // Feeding the theme result code back makes the tabs finish and start a new
        // TabViewPagerActivity, whose theme is then checked through colorPrimary.
        shadowOf(tabs).receiveResult(request, UiSettingActivity.themeResultCode, null);
        assertTrue(tabs.isFinishing());
        Intent restart = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TabViewPagerActivity.class.getName(), restart.getComponent().getClassName());
        TabViewPagerActivity themed = Robolectric.buildActivity(TabViewPagerActivity.class, restart).setup().get();
        TypedValue color = new TypedValue();
        themed.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        assertEquals(0xFF65686B, color.data);
    }

    @Test
    public void currencyChangesShowInPreviewAndComeBackFromPrefs() {
        // btnOtherSetting5 opens the currency screen. Comma grouping, dot decimals and the gb
        // entry render the sample amount as £99,000.00.
        CurrencyFormatActivity screen = open(start(OtherSettingActivity.class), R.id.btnOtherSetting5,
                CurrencyFormatActivity.class);
        screen.findViewById(R.id.rbThouSepComma).performClick();
        screen.findViewById(R.id.rbDecSepDot).performClick();
        Spinner spinner = screen.findViewById(R.id.spinnerCurrencyList);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals("gb")) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView preview = screen.findViewById(R.id.tvCurrencyDisplay);
        assertEquals("£99,000.00", preview.getText().toString());

        // Overwrites the in-memory format fields, so the second screen can show the saved format
        // only by reading the stored preferences again.
        CurrencyFormat.groupingSeparator = '.';
        CurrencyFormat.decimalSeparator = ',';
        CurrencyFormat.setCurrency("$", "USD");
        CurrencyFormatActivity again = start(CurrencyFormatActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("£99,000.00", ((TextView) again.findViewById(R.id.tvCurrencyDisplay)).getText().toString());
    }

    @Test
    public void storeButtonsFallBackToTheWebListing() {
        AboutActivity about = start(AboutActivity.class);
        about.findViewById(R.id.btnRateApp).performClick();
        // The rate button first starts a market URI, which is recorded as started even though
        // nothing handles it yet.
        assertEquals("market://details?id=com.obvevan.wishlist",
                shadowOf(about).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.obvevan.moneytracker_pro";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browser for the web listing, and checkActivities(true) makes starting an
        // unresolvable intent throw. Buy Pro must then fall back to the web URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        BuyProActivity buyPro = start(BuyProActivity.class);
        buyPro.findViewById(R.id.btnBuyPro).performClick();
        assertEquals(web, shadowOf(buyPro).getNextStartedActivity().getDataString());
    }

    @Test
    public void reminderSchedulesCancelsAndNotifies() throws Exception {
        // btnOtherSetting1 opens the reminder screen. With the switch on, choosing 07:05 and
        // saving must schedule a daily repeating alarm at 7:05 local time.
        ReminderSettingActivity screen = open(start(OtherSettingActivity.class), R.id.btnOtherSetting1,
                ReminderSettingActivity.class);
        ((Switch) screen.findViewById(R.id.toggleButton)).setChecked(true);
        screen.findViewById(R.id.btnTimeSetting).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btnSave).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The intent saved in the alarm's PendingIntent is given to the receiver by hand, which
        // must start MTSchedulingService.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        new MTAlarmReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MTSchedulingService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1. The notification is posted
        // asynchronously under id 1112, so the test waits for it.
        Robolectric.buildService(MTSchedulingService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getNotification(1112) != null);
        Notification shown = shadowOf(notifications).getNotification(1112);
        assertEquals(app.getString(R.string.reminder_text), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Cancel leaves the saved time
        ReminderSettingActivity cancelled = start(ReminderSettingActivity.class);
        // Picks 21:45 and then presses Cancel, so the reopened screen must still show 07:05 with
        // the switch on.
        cancelled.findViewById(R.id.btnTimeSetting).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 45);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cancelled.findViewById(R.id.btnCancel).performClick();

        ReminderSettingActivity again = start(ReminderSettingActivity.class);
        assertEquals("07:05", ((TextView) again.findViewById(R.id.btnTimeSetting)).getText().toString());
        Switch toggle = again.findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());
        // Turning the switch off and saving must remove the scheduled alarm.
        toggle.setChecked(false);
        again.findViewById(R.id.btnSave).performClick();
        assertNull(alarms.getNextScheduledAlarm());
    }
}

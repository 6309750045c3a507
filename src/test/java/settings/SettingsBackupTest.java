package settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import app.transaction.Day;
import com.obvevan.wishlist.MoneyTrackApplication;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.pager.setting.OtherSettingActivity;
import com.raizlabs.android.dbflow.config.FlowManager;

import filepicker.FilePickerActivity;
import keystore.AndroidKeyStoreProvider;
import n5.SQLite;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {

    private final MoneyTrackApplication app = (MoneyTrackApplication) RuntimeEnvironment.getApplication();

    private static boolean hasList(String title) {
        for (Day day : SQLite.select().from(Day.class).queryList()) {
            if (title.equals(day.getTitle())) return true;
        }
        return false;
    }

    private static void pick(FilePickerActivity picker, String name) {
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void backupThenRestoreBringsBackAList() {
        AndroidKeyStoreProvider.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsScreensTest.startTabs();
        Day list = new Day();
        list.setTitle("Backed up");
        list.setDate(System.currentTimeMillis());
        list.save();

        OtherSettingActivity other = SettingsScreensTest.start(OtherSettingActivity.class);
        other.findViewById(R.id.btnOtherSetting2).performClick();
        assertEquals(app.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());
        list.delete();
        assertFalse(hasList("Backed up"));

        other.findViewById(R.id.btnOtherSetting3).performClick();
        Intent request = shadowOf(other).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        pick(picker, "wishlist/");
        pick(picker, "ck_manual_backup.db");
        assertTrue(picker.isFinishing());
        shadowOf(other).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        SecurityManager previous = System.getSecurityManager();
        // restoring ends the process (System.exit) after it schedules the restart
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            throw new AssertionError("the app did not restart");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        FlowManager.init(app);
        assertTrue(hasList("Backed up"));
    }
}

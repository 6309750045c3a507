/*
 * Backs up the database from the other-settings screen, then checks the mail intent and its
 * content-URI attachment. It then deletes a list, restores the backup through the file picker and
 * checks that the list is back after the process restart. A second test restores a file that does
 * not exist and expects the lists to stay unchanged. confirmRestoreExits delivers the picked file,
 * confirms the dialog and catches System.exit with a temporary SecurityManager. startOtherSettings
 * prepares the keystore, external storage and storage permissions before any screen starts.
 */
package settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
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
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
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

    /**
     * The cast holds only while the manifest names MoneyTrackApplication as the application class.
     */
    private final MoneyTrackApplication app = (MoneyTrackApplication) RuntimeEnvironment.getApplication();

    private static boolean hasList(String title) {
        // Scans every Day row and returns true at the first one with a matching title, so
        // duplicate titles still count as present.
        for (Day day : SQLite.select().from(Day.class).queryList()) {
            if (title.equals(day.getTitle())) return true;
        }
        return false;
    }

    private static void pick(FilePickerActivity picker, String name) {
        // Takes the first child of the picker's content root as its ListView. The click passes a
        // null view with i as both position and id, and a name that is not listed fails the test.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static Day saveList(String title) {
        // Saved with the current time and returned, so a test can delete this exact row later.
        Day list = new Day();
        list.setTitle(title);
        list.setDate(System.currentTimeMillis());
        list.save();
        return list;
    }

    private OtherSettingActivity startOtherSettings() {
        // Order matters: the provider, mounted storage and both storage permissions are in place
        // before the tab screen and the settings screen start, because backup and restore read and
        // write external storage.
        AndroidKeyStoreProvider.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsScreensTest.startTabs();
        return SettingsScreensTest.start(OtherSettingActivity.class);
    }

    // Confirms the restore of the picked file; tells whether the app then ended its process.
    private static boolean confirmRestoreExits(OtherSettingActivity other, Intent request, Intent picked) {
        // Delivers the picked file as the result of the picker request, which makes the screen
        // show its confirmation dialog.
        shadowOf(other).receiveResult(request, Activity.RESULT_OK, picked);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        SecurityManager previous = System.getSecurityManager();
        // restoring ends the process (System.exit) after it schedules the restart
        System.setSecurityManager(new SecurityManager() {
            // Permission checks are allowed so that installing and later removing this manager
            // still works, and only exit is refused.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            // If the click or the idled work calls System.exit, checkExit throws, the exception
            // escapes here, and the method reports true.
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return false;
        } catch (SecurityException expected) {
            return true;
        } finally {
            // Runs even when an assertion fails, so later tests never run under the exit-blocking
            // manager.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void backupThenRestoreBringsBackAList() {
        OtherSettingActivity other = startOtherSettings();
        Day list = saveList("Backed up");
        // btnOtherSetting2 writes the backup and shows a success toast followed by a result
        // dialog.
        other.findViewById(R.id.btnOtherSetting2).performClick();
        assertEquals(app.getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());

        // the result dialog mails the backup as a content URI that the mail app may read
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is a chooser that wraps the mail intent in EXTRA_INTENT.
        Intent mail = shadowOf(other).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attachment.getScheme());
        assertNotEquals(0, mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Querying the attachment URI must report the backup's file name and the same byte size as
        // the file written under external storage.
        try (Cursor file = app.getContentResolver().query(attachment, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("ck_manual_backup.db", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(Environment.getExternalStorageDirectory(), "wishlist/ck_manual_backup.db").length(),
                    file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Deleting the list gives the restore something to bring back.
        list.delete();
        assertFalse(hasList("Backed up"));
        other.findViewById(R.id.btnOtherSetting3).performClick();
        Intent request = shadowOf(other).getNextStartedActivityForResult().intent;
        // Built from the request intent itself, so the picker gets the same extras the screen
        // sent. The first pick opens the directory, and the second pick chooses the file and
        // finishes the picker.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        pick(picker, "wishlist/");
        pick(picker, "ck_manual_backup.db");
        assertTrue(picker.isFinishing());
        assertTrue("the app did not restart", confirmRestoreExits(other, request, shadowOf(picker).getResultIntent()));
        // Before exiting, the restore schedules an alarm, and the test checks that it is pending.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // Reopens the database after the restore replaced its file, so the query below reads the
        // restored rows.
        FlowManager.init(app);
        assertTrue(hasList("Backed up"));
    }

    @Test
    public void aRestoreThatCannotReadItsFileKeepsTheListsAndSaysSo() {
        OtherSettingActivity other = startOtherSettings();
        saveList("Kept");
        other.findViewById(R.id.btnOtherSetting3).performClick();
        Intent request = shadowOf(other).getNextStartedActivityForResult().intent;
        // Names a file in the backup directory that no test ever writes.
        Intent picked = new Intent().putExtra("result_file_path",
                new File(Environment.getExternalStorageDirectory(), "wishlist/gone.db").getPath());
        // The restore must neither exit nor drop data: it shows restore_failed and the saved list
        // survives.
        assertFalse(confirmRestoreExits(other, request, picked));
        assertEquals(app.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(hasList("Kept"));
    }
}

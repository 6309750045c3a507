/*
 * Settings screen for reminders, database backup and restore, import from a companion app, and
 * currency format. Backup, restore and import all go through requestWithPermission, which records
 * the request code, asks for storage permission when needed, and reaches dispatchRequest either at
 * once or later from onRequestPermissionsResult. A picked file comes back through onActivityResult
 * to confirmRestore. The companion-app import instead sets restorePending, so onResume restores
 * that app's file once the user returns. A restore that works closes the database, replaces it and
 * restarts the whole process.
 */
package com.obvevan.wishlist.pager.setting;

import android.Manifest.permission;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.TabViewPagerActivity;
import com.obvevan.wishlist.reminder.ReminderSettingActivity;
import com.raizlabs.android.dbflow.config.FlowManager;

import app.ui.ConfirmDialog;
import filepicker.FilePickerBuilder;
import wishlist.DatabaseBackup;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class OtherSettingActivity extends MTBaseActivity implements ConfirmDialog.ConfirmListener {

    /**
     * Every settings button gets the shared click listener; visibleIds decides which of them are
     * shown.
     */
    private int[] btnIds = new int[] {
            R.id.btnOtherSetting1,
            R.id.btnOtherSetting2,
            R.id.btnOtherSetting3,
            R.id.btnOtherSetting4,
            R.id.btnOtherSetting5,
            R.id.btnOtherSetting6
    };
    /**
     * Buttons missing from this list, the fourth and the sixth, end up hidden after onCreate.
     */
    private int[] visibleIds = new int[] { R.id.btnOtherSetting1, R.id.btnOtherSetting2,R.id.btnOtherSetting3, R.id.btnOtherSetting5 };
    /**
     * Request code waiting for a permission grant; it starts at the backup code and each new
     * request overwrites it.
     */
    private int pendingRequestCode = 2003;
    /**
     * Set only after the companion app was launched, so that the next onResume runs its import
     * once.
     */
    private boolean restorePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);

        for (int i = 0; i < btnIds.length; i++) {
            findViewById(btnIds[i]).setOnClickListener(buttonClickListener);
        }

        updateButtonVisibility();
        hideSixthButton();
    }

    /**
     * Hides every button, then shows it again if its id is in visibleIds, so only the listed
     * buttons stay visible.
     */
    private void updateButtonVisibility() {
        for (int i = 0; i < btnIds.length; i++) {
            findViewById(btnIds[i]).setVisibility(View.GONE);

            for (int j = 0; j < visibleIds.length; j++) {
                if (btnIds[i] == visibleIds[j]) {
                    findViewById(btnIds[i]).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 7675 is the code that ensureStoragePermission uses. Only the first result, write
        // storage, is checked before the stored request runs.
        if (requestCode == 7675) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchRequest(pendingRequestCode);
            } else {
                Toast.makeText(OtherSettingActivity.this, R.string.backup_permission_required,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnOtherSetting1:
                    openReminder();
                    break;

                case R.id.btnOtherSetting2:
                    requestBackup();
                    break;

                case R.id.btnOtherSetting3:
                    requestRestore();
                    break;

                case R.id.btnOtherSetting4:
                    requestExport();
                    break;

                case R.id.btnOtherSetting5:
                    openCurrencyFormatScreen();
                    break;

                case R.id.btnOtherSetting6:
                    doNothing();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The restore runs only when the dialog reports 0; any other result keeps the current database
     * and tells the user the restore was cancelled.
     */
    private void confirmRestore(final String path) {
        ConfirmDialog confirm = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmResult(int result) {
                if (result == 0) {
                    restoreFrom(path);
                } else {
                    Toast.makeText(OtherSettingActivity.this, R.string.manual_restore_cancelled,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirm.setTitle(getString(R.string.confirm_restore_title));
        confirm.setMessage(getString(R.string.confirm_restore, path));
        confirm.setSubMessage(getString(R.string.confirm_restore_2));
        confirm.setIconType(4);
        confirm.setButtons(getString(R.string.cancel), getString(R.string.continue_str));
        confirm.show();
    }

    /**
     * exportDatabase returns 0 on success; any other code is put into the error message shown to
     * the user.
     */
    private void doBackup() {
        DatabaseBackup backUp = new DatabaseBackup();
        int resultCode = backUp.exportDatabase(this);

        if (resultCode == 0) {
            Toast.makeText(this, R.string.backup_success, Toast.LENGTH_SHORT).show();
            // After a backup, the result dialog offers to share the file; the user's choice
            // arrives in onConfirmResult.
            showBackupResult();
        } else {
            Toast.makeText(this, getString(R.string.backup_error, String.valueOf(resultCode)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the three request codes to their actions; any other code does nothing.
     */
    private void dispatchRequest(int requestCode) {
        if (requestCode == 2003) {
            doBackup();
        } else if (requestCode == 2004) {
            pickBackupFile();
        } else if (requestCode == 2005) {
            requestExportFromOtherApp();
        }
    }

    private void pickBackupFile() {
        // The picker starts at the external storage root, allows only files ending in .db, and
        // answers with code 4578 in onActivityResult.
        String defaultDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        new FilePickerBuilder()
                .setStartPath(defaultDir)
                .setActivity(this)
                .setRequestCode(4578)
                .setFilter(Pattern.compile(".*\\.db$"))
                .setAllowDirectory(false).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing extra and an empty path all end at the no-file toast; only a real
        // path goes on to confirmation.
        if (requestCode == 4578) {
            if (resultCode == RESULT_OK) {
                String filePath = data.getStringExtra("result_file_path");
                if (filePath != null && !filePath.equals("")) {
                    confirmRestore(filePath);
                    return;
                }
            }
            Toast.makeText(this, getString(R.string.no_file_selected), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestExportFromOtherApp() {
        Intent intent = new Intent();
        // An implicit request to another app. If nothing handles it, startActivity throws and the
        // user is told that no such app was found.
        intent.setAction("com.obvevan.moneytracker.request_export_data");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.export_data_request));
        intent.setType("text/plain");

        boolean found = true;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            found = false;
        }

        if (!found) {
            Toast.makeText(this, R.string.no_free_version_found, Toast.LENGTH_LONG).show();
        } else {
            // onResume looks for the other app's file when this screen comes back to the front.
            restorePending = true;
        }
    }

    // Tells whether the restore worked; one that worked also restarts the app.
    private boolean restoreFrom(String path) {
        // The database is closed before the import so that its file is not in use while it is
        // replaced.
        FlowManager.close();
        DatabaseBackup backUp = new DatabaseBackup();
        int resultCode = backUp.importDatabase(this, path);

        if (resultCode != 0) {
            Toast.makeText(this, R.string.restore_failed, Toast.LENGTH_SHORT).show();
            // the app stays open to show this; its database opens again on its next use
            return false;
        }

        restartApp();
        return true;
    }

    private void openReminder() {
        Intent intent = new Intent(this, ReminderSettingActivity.class);
        startActivity(intent);
    }

    private void requestBackup() {
        requestWithPermission(2003);
    }

    private void requestRestore() {
        requestWithPermission(2004);
    }

    private void requestExport() {
        requestWithPermission(2005);
    }

    private void openCurrencyFormatScreen() {
        Intent intent = new Intent(this, CurrencyFormatActivity.class);
        startActivity(intent);
    }

    private void doNothing() {
        // Do nothing.
    }

    /**
     * The code is stored first because a permission prompt answers asynchronously, and only the
     * stored code reaches onRequestPermissionsResult. Below API 23, storage permissions are
     * granted at install, so the action runs at once.
     */
    private void requestWithPermission(int requestCode) {
        pendingRequestCode = requestCode;
        if (Build.VERSION.SDK_INT >= 23) {
            ensureStoragePermission(requestCode);
        } else {
            dispatchRequest(requestCode);
        }
    }

    /**
     * Both read and write storage must already be granted for the action to run now; otherwise the
     * system prompt answers later in onRequestPermissionsResult.
     */
    public void ensureStoragePermission(int requestCode) {
        int writePermission = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED) {
            dispatchRequest(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[] { permission.WRITE_EXTERNAL_STORAGE,
                    permission.READ_EXTERNAL_STORAGE }, 7675);
        }
    }

    // Schedules the main screen to start again shortly, then ends the process.
    private void restartApp() {
        Intent mainActivityIntent = new Intent(this, TabViewPagerActivity.class);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier pending restart that has this request code, and
        // CLEAR_TOP drops any activities above the main screen.
        PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(this, 79352,
                mainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm has to be set before System.exit, because nothing runs after it. About 200 ms
        // later the system starts the main screen in a new process.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, mainActivityPendingIntent);
        System.exit(0);
    }

    private void showBackupResult() {
        ConfirmDialog confirm = new ConfirmDialog(this, this);
        confirm.setTitle(getString(R.string.dlg_result_backup_title));
        // This path must match the file that onConfirmResult shares.
        confirm.setMessage(getString(R.string.dlg_result_backup_content1,
                "/wishlist/ck_manual_backup.db"));
        confirm.setSubMessage(getString(R.string.dlg_result_backup_content2));
        confirm.show();
    }

    private void hideSixthButton() {
        findViewById(R.id.btnOtherSetting6).setVisibility(View.GONE);
    }

    /**
     * Result of the backup dialog: 0 shares the backup file, and any other result does nothing
     * further.
     */
    @Override
    public void onConfirmResult(int confirmResult) {
        if (confirmResult == 0) {
            File sdCard = Environment.getExternalStorageDirectory();

            // The file is exposed as a content URI through this app's FileProvider, and the
            // read-grant flag lets the receiving app open it.
            Uri attachment = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    new File(sdCard + "/wishlist/", "ck_manual_backup.db"));

            Intent email = new Intent(Intent.ACTION_SEND);

            email.putExtra(Intent.EXTRA_EMAIL, "");
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.manual_backup_title));
            email.putExtra(Intent.EXTRA_TEXT, getString(R.string.manual_backup_info));
            email.putExtra(Intent.EXTRA_STREAM, attachment);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            email.setType("text/plain");

            startActivity(Intent.createChooser(email, getString(R.string.export_action_1)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after requestExportFromOtherApp. The flag is cleared first so that a later
        // resume does not import again.
        if (!restorePending) {
            return;
        }

        restorePending = false;

        int messageResId;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalPath = Environment.getExternalStorageDirectory();

            File path = new File(externalPath.getAbsolutePath() + "/wishlist/");
            path.mkdirs();
            File filePath = new File(path, "ck_backup_free_ver.db");

            // Default message in case getCanonicalPath throws; the empty catch then falls through
            // to the toast at the end.
            messageResId = R.string.restore_failed_2;
            try {
                // A failed restore has already shown its own toast, so this returns without
                // showing a second one.
                if (!restoreFrom(filePath.getCanonicalPath())) return;
                FlowManager.init(this.getApplicationContext());
                messageResId = R.string.restore_success;
                Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
                return;
            } catch (IOException ioe) {
            }
        } else {
            // When external storage is not mounted, the file cannot be read at all.
            messageResId = R.string.restore_failed_3;
        }

        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

}

/*
 * Lets the user switch a daily reminder on or off and pick its time, and hands the result to
 * ReminderScheduler. onCreate calls bindViews before loadSettings, because loadSettings writes to
 * the switch, the time button and the info text. loadSettings reads the flag and the time from
 * shared preferences. Toggling the switch only enables or disables the time controls. The time
 * picker changes only the hour and minute fields. Save writes the preferences, then schedules or
 * cancels the alarm and closes the screen.
 */
package com.obvevan.wishlist.reminder;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import alarm.ReminderScheduler;

public class ReminderSettingActivity extends MTBaseActivity {

    /**
     * The default is 19:30. loadSettings falls back to the same values when nothing has been
     * saved.
     */
    private int hour = 19;
    private int minute = 30;

    private Button saveButton, cancelButton, timeButton;
    private TextView statusText, infoText;
    private Switch toggleSwitch;
    private RelativeLayout holderLayout;
    private SharedPreferences mPreference;


    /**
     * Recurses into nested ViewGroups so that every descendant of the holder, not just its direct
     * children, follows the switch.
     */
    private void setChildrenEnabled(boolean status, ViewGroup root) {

        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            v.setEnabled(status);
            if (v instanceof ViewGroup) {
                // found another root
                setChildrenEnabled(status, (ViewGroup) v);
            }
        }
    }

    /**
     * Zero-pads each part to two digits. For example, hour 7 and minute 5 give "07:05", and 19 and
     * 30 give "19:30".
     */
    private String formatTime() {
        String sHour, sMin;

        if (hour < 10) {
            sHour = "0" + String.valueOf(hour);
        } else {
            sHour = String.valueOf(hour);
        }

        if (minute < 10) {
            sMin = "0" + String.valueOf(minute);
        } else {
            sMin = String.valueOf(minute);
        }

        return sHour + ":" + sMin;
    }

    private void bindViews() {
        toggleSwitch = findViewById(R.id.toggleButton);
        statusText = findViewById(R.id.tvReminderStatus);
        infoText = findViewById(R.id.tvReminderInfo);
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);
        timeButton = findViewById(R.id.btnTimeSetting);
        holderLayout = findViewById(R.id.holderReminderFilling);

        toggleSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        updateStatus(isChecked);
                    }
                });

        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveAlarm();
                    }
                });

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        timeButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showTimePicker();
                    }
                });

    }

    private void loadSettings() {
        // This is the same preferences file, with the same keys, that saveAlarm writes.
        mPreference = getSharedPreferences("pref_setting_setting", MODE_PRIVATE);
        boolean enabled = mPreference.getBoolean("key_reminder_status", false);
        hour = mPreference.getInt("key_reminder_value_hour", 19);
        minute = mPreference.getInt("key_reminder_value_min", 30);

        refreshTimeDisplay();
        // setChecked notifies the listener only when the checked state changes. Calling
        // updateStatus directly sets the status text and enabled state even when the switch
        // already matches the saved flag.
        updateStatus(enabled);
        toggleSwitch.setChecked(enabled);
    }

    private void updateStatus(boolean status) {

        if (status) {
            statusText.setText(getString(R.string.alarm_status, "ON"));
            setChildrenEnabled(true, holderLayout);
        } else {
            statusText.setText(getString(R.string.alarm_status, "OFF"));
            setChildrenEnabled(false, holderLayout);
        }
    }

    /**
     * The on/off flag and the picked time are written only here, so leaving with Cancel keeps the
     * saved time.
     */
    private void saveAlarm() {

        if (mPreference != null) {
            // Each key is written in its own edit and apply, and each apply commits
            // asynchronously.
            mPreference.edit().putBoolean("key_reminder_status", toggleSwitch.isChecked()).apply();
            mPreference.edit().putInt("key_reminder_value_hour", hour).apply();
            mPreference.edit().putInt("key_reminder_value_min", minute).apply();
        }

        ReminderScheduler scheduler = new ReminderScheduler(this);

        int messageId;
        // The switch state at save time decides between scheduling at the chosen hour and minute
        // and cancelling, and it picks the matching toast.
        if (toggleSwitch.isChecked()) {
            scheduler.schedule(hour, minute);
            messageId = R.string.alarm_set_ok;
        } else {
            scheduler.cancel();
            messageId = R.string.alarm_set_cancelled;
        }

        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showTimePicker() {
        new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {


                    @Override
                    public void onTimeSet(TimePicker timePicker,
                                          int selectedHour, int selectedMinute) {

                        // The picked time is kept only in these fields until Save persists it.
                        hour = selectedHour;
                        minute = selectedMinute;

                        refreshTimeDisplay();
                    }

                }, hour, minute, true).show();
    }

    private void refreshTimeDisplay() {
        timeButton.setText(formatTime());
        // The same formatted time is shown on the button and inserted into the alarm_result_info
        // string.
        infoText.setText(getString(R.string.alarm_result_info, formatTime()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_setting);

        bindViews();
        loadSettings();

    }
}

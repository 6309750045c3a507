/*
 * Lets the user turn a PIN lock on or off and set a six-character PIN. The lock state lives in the
 * account's lock entry as the SHA-1 of one of two fixed markers. The PIN lives in a separate entry
 * as the SHA-1 of the PIN itself. bindViews reads the stored marker to set the switch, and the
 * switch's listener, applyToggleState, enables or disables the PIN fields and the save button.
 * savePin validates the input, writes the entries and closes the screen.
 */
package com.obvevan.wishlist.pager.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import account.ActiveAccount;
import app.transaction.PinPreferences;
import app.util.SystemUtils;
import app.util.ToastUtils;

public class PinSettingActivity extends MTBaseActivity {

    RelativeLayout pinHolder;
    Button saveButton;
    EditText pinInput;
    EditText pinConfirm;
    TextView statusText;
    Switch toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_setting);
        bindViews();
    }

    /**
     * Walks every descendant, not just the direct children, but leaves vg itself unchanged.
     */
    private void setEnabledRecursive(boolean mode, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);

            child.setEnabled(mode);
            if ( child instanceof ViewGroup ) {
                setEnabledRecursive(mode, (ViewGroup)child);
            }
        }
    }

    private void bindViews() {
        toggle = (Switch) findViewById(R.id.toggleButton);
        statusText = (TextView) findViewById(R.id.tvPinStatus);
        pinInput = (EditText) findViewById(R.id.etPinSet);
        pinConfirm = (EditText) findViewById(R.id.etPinConfirm);
        saveButton = (Button) findViewById(R.id.btnSave);
        Button cancel = (Button) findViewById(R.id.btnCancel);
        pinHolder = (RelativeLayout) findViewById(R.id.holderPinFilling);

        toggle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyToggleState(isChecked);
            }
        });

        pinConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save turns on once the confirmation is at least as long as the PIN. For example,
                // PIN 123456 with confirmation 1234 keeps it off. Only edits to the confirmation
                // field run this check again.
                int confirmLength = pinConfirm.getText().toString().length();
                int passwordLength = pinInput.getText().toString().length();
                saveButton.setEnabled(confirmLength >= passwordLength);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePin();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PinPreferences pinPreferences = ActiveAccount.getLockEntry();
        // The stored value is compared with these two hashes. A value that matches neither leaves
        // the status text as laid out and the switch off.
        String defaultDisabled = SystemUtils.sha1("ORA");
        String defaultEnabled = SystemUtils.sha1("IYO");
        String current = pinPreferences.getValue();

        boolean useToggle = false;
        if (defaultDisabled.equals(current)) {
            statusText.setText(R.string.pin_status_off);
            setEnabledRecursive(false, pinHolder);
        } else if (defaultEnabled.equals(current)) {
            statusText.setText(R.string.pin_status_on);
            setEnabledRecursive(true, pinHolder);
            // When the lock is on, save starts disabled until a confirmation is typed.
            saveButton.setEnabled(false);
            useToggle = true;
        }

        // Checking the switch here fires applyToggleState, which repeats the "on" setup; leaving
        // it unchecked fires nothing.
        toggle.setChecked(useToggle);
    }

    private void applyToggleState(boolean isChecked) {
        if (isChecked) {
            statusText.setText(R.string.pin_status_on);

            setEnabledRecursive(true, pinHolder);

            saveButton.setEnabled(false);
        } else {
            statusText.setText(R.string.pin_status_off);

            setEnabledRecursive(false, pinHolder);
            // With the lock off there is nothing to type, so save is enabled to store the off
            // state right away.
            saveButton.setEnabled(true);
        }
    }

    private void savePin() {
        // Turning the lock off writes only the state marker and leaves any saved PIN entry as it
        // is.
        if (!toggle.isChecked()) {
            storeLockState();
        } else {
            String pin = pinInput.getText().toString();
            String confirmation = pinConfirm.getText().toString();

            // Checks run in order: empty, then a length of exactly 6, then a match. For example,
            // 12345 fails the length check, and 123456 with 123465 fails the match and clears the
            // confirmation.
            if (pin.isEmpty()) {
                showError(R.string.pin_error_1);
                return;
            } else if (pin.length() != 6) {
                showError(R.string.pin_error_2);
                return;
            }

            if (!pin.equals(confirmation)) {
                showError(R.string.pin_error_3);
                pinConfirm.setText("");
                return;
            }

            // The state is written before the PIN; a missing PIN entry is created new and keyed
            // "pin".
            storeLockState();

            PinPreferences prefs = ActiveAccount.getPinEntry();

            if (prefs == null) {
                prefs = new PinPreferences();
            }

            prefs.setKey("pin");
            prefs.setValue(SystemUtils.sha1(pin));
            prefs.save();
        }

        finish();
    }

    private void storeLockState() {
        PinPreferences pinPreferences = ActiveAccount.getLockEntry();

        // The marker follows the switch at save time, so it agrees with the branch that savePin
        // took.
        pinPreferences.setValue(SystemUtils
                .sha1(toggle.isChecked() ? "IYO" : "ORA"));
        pinPreferences.save();
    }

    private void showError(int messageId) {
        ToastUtils.showToast(this, messageId);
    }

}

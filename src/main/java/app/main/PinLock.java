/*
 * Gates the screen behind a six-digit PIN. The constructor asks shouldShowLock whether the lock
 * applies, and if it does, it hides the content and other views, shows the lock view and wires two
 * listeners on the PIN field. When the sixth character is typed, the input is hashed with SHA-1
 * and compared with the stored PIN entry; a match reveals the hidden views and removes the lock.
 * Pressing Done instead shows the failure message, and scheduleInputReset clears the field 1200 ms
 * later. When the lock does not apply, none of the view fields are set.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.transaction.PinPreferences;

import com.obvevan.wishlist.R;

import account.ActiveAccount;

import java.util.Timer;
import java.util.TimerTask;

import app.util.SystemUtils;

public class PinLock {
	private Context context;
	private View lockView;
	private View contentView;
	private View otherView;
	private EditText pinInput;
	private TextView pinResult;
	
	public PinLock(final Context context, View lockView, 
			View contentView, View otherView) {
		this.context = context;
		if (shouldShowLock()) {
			//the layout pin and content view
			this.lockView = lockView;
			this.contentView = contentView;
			this.otherView = otherView;
			// Alpha is zeroed along with visibility here, and a matching PIN restores both
			// together.
			this.contentView.setAlpha(0f);
			this.contentView.setVisibility(View.GONE);
			this.otherView.setAlpha(0f);
			this.otherView.setVisibility(View.GONE);
			this.lockView.setVisibility(View.VISIBLE);
			//the pin
			pinInput = (EditText) lockView.findViewById(R.id.etPin);
			pinResult = (TextView) lockView.findViewById(R.id.tvPinResult);
			pinInput.requestFocus();
			
			//show failure when done is pressed on keyboard
			pinInput.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Done shows the failure message whatever was typed, since a correct six-digit
					// PIN would already have removed the lock before this point.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						PinLock.this.showFailure();
					}
					return false;
				}
			});
			
			//listen when we have 6 characters for auto verify...
			pinInput.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Only an input of exactly six characters is checked. For example, five digits
					// do nothing and the sixth triggers the hash comparison, while a wrong
					// six-digit entry simply stays until Done or further edits.
					if (s.length() == 6) {
						String value = s.toString();
						if (SystemUtils.sha1(value).equals(resolveExpectedPin())) {
							PinLock.this.contentView.setAlpha(1f);
							PinLock.this.contentView.setVisibility(View.VISIBLE);
							PinLock.this.otherView.setAlpha(1f);
							PinLock.this.otherView.setVisibility(View.VISIBLE);
							//hide keyboard
							InputMethodManager imm = (InputMethodManager) context.getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									PinLock.this.pinInput.getWindowToken(), 0);
							PinLock.this.lockView.setVisibility(View.GONE);
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	private String resolveExpectedPin() {
		PinPreferences pp = ActiveAccount.getPinEntry();
		if (pp != null && !pp.getValue().equals("")) {
			return pp.getValue();
		}
		
		// with no PIN saved, no input unlocks
		return null;
	}
	
	private void scheduleInputReset() {
		Timer timer = new Timer();
		// The task runs on the timer's thread, so UI changes are posted with runOnUiThread, which
		// requires the context to be an Activity.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// one task per timer, so its thread ends with it
				timer.cancel();
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pinResult.setVisibility(View.INVISIBLE);
						pinInput.setText("");
						//show keyboard again
						InputMethodManager imm = (InputMethodManager) context.getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(pinInput, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			}
		}, 1200);
	}
	
	private boolean shouldShowLock() {
		String lock = SystemUtils.sha1("ORA");
		String unlock = SystemUtils.sha1("IYO");
		PinPreferences pp = ActiveAccount.getLockEntry();

		// With no lock entry at all, the lock is shown. A value equal to the hash of the first
		// fixed string hides the lock, the second shows it, and any other value hides it.
		if (pp == null) return true;
		
		String state = pp.getValue();
			
		if (lock.equals(state)) return false;
		else if (unlock.equals(state)) return true;
		
		return false;
	}
	
	private void showFailure() {
		pinResult.setVisibility(View.VISIBLE);
		scheduleInputReset();
	}
}

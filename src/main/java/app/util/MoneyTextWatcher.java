/*
 * Mirrors the amount typed in an EditText into a TextView as formatted currency on every edit.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

public class MoneyTextWatcher implements TextWatcher{

    private final TextView textView;
    private final EditText editText;

    public MoneyTextWatcher(EditText editText, TextView textView) {
        this.editText = editText;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The watcher detaches itself while it updates and reattaches at the end, so it stays
        // registered once.
        editText.removeTextChangedListener(this);

        BigDecimal parsed;

        // Empty input shows a formatted zero. Text that BigDecimal cannot parse, such as a lone
        // minus sign or a lone dot, also shows zero. Input such as 12.5 parses as 12.5 and is
        // shown through CurrencyFormat.format.
        if (s != null && !s.toString().isEmpty()) {
            String text = editText.getText().toString();
            if (text.equals("")) {
                parsed = BigDecimal.ZERO;
            } else {
                try {
                    parsed = new BigDecimal(text);
                } catch (NumberFormatException e) {
                    parsed = BigDecimal.ZERO;
                }
            }
            textView.setText(CurrencyFormat.format(parsed));
        } else {
            textView.setText(CurrencyFormat.format(BigDecimal.ZERO));
        }

        editText.addTextChangedListener(this);

    }
}

/*
 * Settings screen that edits the static formatting fields of CurrencyFormat and previews them on a
 * fixed sample amount. onCreate calls bindViews, which loads preferences and sets the widgets from
 * the CurrencyFormat statics. Listeners are attached only after that, then the currency spinner is
 * built. Each checkbox or radio change writes one CurrencyFormat field, reapplies the current
 * currency pair, redraws the sample and saves the preferences. A spinner selection replaces the
 * currency pair the same way.
 */
package com.obvevan.wishlist.pager.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import app.main.SettingsManager;
import app.util.CurrencyCodes;
import app.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CurrencyFormatActivity extends MTBaseActivity implements View.OnClickListener, 
															AdapterView.OnItemSelectedListener
{

	private TextView textAmount;
	private CheckBox cbSymbol, cbFixedDecimal;
	private RadioButton rbCSymbol, rbCode, rbCFront, rbCBack; 
	private RadioButton rbDecSepComma, rbDecSepDot, rbThouSepComma, rbThouSepDot; 
	private Spinner spinner;
	
	/**
	 * Fixed amount that previews the current format after every change.
	 */
	private final BigDecimal sampleAmount = new BigDecimal(99000);
	/**
	 * First is the symbol and second is the currency code, as built in onItemSelected. Reapplied
	 * after each format change.
	 */
	private Pair currency;
	
	/**
	 * Country codes in spinner order, so a spinner position indexes straight into this list.
	 */
	private List <String> currencyListCode = new ArrayList <String> ();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency_format);
		
		bindViews();
	}
	
	private void bindViews()
	{
		textAmount = (TextView) findViewById(R.id.tvCurrencyDisplay);
		cbSymbol = (CheckBox) findViewById(R.id.cbDisplayCurrencySymbol);
		cbFixedDecimal = (CheckBox) findViewById(R.id.cbShowDecimal);
		rbCSymbol = (RadioButton) findViewById(R.id.rbCSymbol);
		rbCode = (RadioButton) findViewById(R.id.rbCode);
		rbCFront = (RadioButton) findViewById(R.id.rbCFront);
		rbCBack = (RadioButton) findViewById(R.id.rbCBack);
		
		rbDecSepComma = (RadioButton) findViewById(R.id.rbDecSepComma);
		rbDecSepDot = (RadioButton) findViewById(R.id.rbDecSepDot);
		rbThouSepComma = (RadioButton) findViewById(R.id.rbThouSepComma);
		rbThouSepDot = (RadioButton) findViewById(R.id.rbThouSepDot);
		spinner = (Spinner) findViewById(R.id.spinnerCurrencyList);
		
		
		// Loading before bindListeners keeps the setChecked calls in loadPreferences from firing
		// checkedListener and saving during setup.
		loadPreferences();
		textAmount.setText(CurrencyFormat.format(sampleAmount));
		
		bindListeners();
		setupCurrencySpinner();
	}
	
	private void bindListeners()
	{
		cbSymbol.setOnCheckedChangeListener(checkedListener);
		cbFixedDecimal.setOnCheckedChangeListener(checkedListener);
		rbCSymbol.setOnCheckedChangeListener(checkedListener);
		rbCode.setOnCheckedChangeListener(checkedListener);
		rbCFront.setOnCheckedChangeListener(checkedListener);
		rbCBack.setOnCheckedChangeListener(checkedListener);
		
		rbDecSepComma.setOnCheckedChangeListener(checkedListener);
		rbDecSepDot.setOnCheckedChangeListener(checkedListener);
		rbThouSepComma.setOnCheckedChangeListener(checkedListener);
		rbThouSepDot.setOnCheckedChangeListener(checkedListener);
	}
	
	private void loadPreferences()
	{
		SharedPreferences prefs;
		// Must match the name used in savePreferences so that loads and saves hit the same
		// preference file.
		String PREF_CURRENCY = "pref_currency";
	
		prefs = getSharedPreferences(PREF_CURRENCY, MODE_PRIVATE);
		currency = new SettingsManager().loadSettings(prefs, this);
		
		// The widget states below are read from the CurrencyFormat statics as they stand after
		// loadSettings returns.
		cbSymbol.setChecked(CurrencyFormat.showSymbol);
		cbFixedDecimal.setChecked(CurrencyFormat.fixedDecimals);
		
		rbCSymbol.setChecked(CurrencyFormat.useDefaultSymbol);
		rbCode.setChecked(!CurrencyFormat.useDefaultSymbol);
		
		rbCFront.setChecked(CurrencyFormat.symbolFirst);
		rbCBack.setChecked(!CurrencyFormat.symbolFirst);
		
		// A separator that is neither ',' nor '.' leaves both buttons of the pair unchecked.
		rbDecSepComma.setChecked(CurrencyFormat.decimalSeparator == ',' );
		rbDecSepDot.setChecked(CurrencyFormat.decimalSeparator == '.');
		
		rbThouSepComma.setChecked(CurrencyFormat.groupingSeparator == ',');
		rbThouSepDot.setChecked(CurrencyFormat.groupingSeparator == '.');
	}
	
	private void savePreferences()
	{
		SharedPreferences prefs;
		String PREF_CURRENCY = "pref_currency";
	
		prefs = getSharedPreferences(PREF_CURRENCY, MODE_PRIVATE);
		SettingsManager.saveToPreferences(prefs);
	}
	
	private void setupCurrencySpinner ()
	{
		int selection = 0;
		int i = 0;
		// The map's iteration order fixes the spinner positions. selection becomes the index of
		// the current countryCode, or stays 0 if no key matches.
		for (Map.Entry entry: (Set<Map.Entry>) CurrencyCodes.currencyNames.entrySet()) {
			currencyListCode.add((String)entry.getKey());
			
			if (((String)entry.getKey()).equals(CurrencyFormat.countryCode)) {
				selection = i;
			}
			i++;
		}
		
		CurrencyAdapter adap = new CurrencyAdapter(this, currencyListCode);
		spinner.setAdapter(adap);
		spinner.setOnItemSelectedListener(this);

		spinner.setSelection(selection);
	}
	
	/**
	 * Each button of a pair writes the shared field from its own checked state, so either callback
	 * alone gives the same result. Switching from comma to dot sets '.' when the comma button is
	 * unchecked, and sets '.' again when the dot button is checked.
	 */
	private void applyCheckChange(int id, boolean checked) {
		switch (id) {
		case R.id.cbDisplayCurrencySymbol: // checkbox
			CurrencyFormat.showSymbol = checked;
			break;
			
		case R.id.cbShowDecimal: // checkbox
			CurrencyFormat.fixedDecimals = checked;
			break;
			
		case R.id.rbCSymbol:
			CurrencyFormat.useDefaultSymbol = checked;
			break;
		case R.id.rbCode:
			CurrencyFormat.useDefaultSymbol = !checked;
			break;
			
		case R.id.rbCFront:
			CurrencyFormat.symbolFirst = checked;
			break;
		case R.id.rbCBack:
			CurrencyFormat.symbolFirst = !checked;
			break;
			
		case R.id.rbDecSepComma:
			CurrencyFormat.decimalSeparator = checked ? ',' : '.';
			break;
		case R.id.rbDecSepDot:
			CurrencyFormat.decimalSeparator = checked ? '.' : ',';
			break;
			
		case R.id.rbThouSepComma:
			CurrencyFormat.groupingSeparator = checked ? ',' : '.';
			break;
		case R.id.rbThouSepDot:
			CurrencyFormat.groupingSeparator = checked ? '.' : ',';
			break;
		}
		
		// Reapplies the stored symbol and code so that the changed option takes effect before the
		// sample is reformatted.
		CurrencyFormat.setCurrency((String)currency.first, (String)currency.second);
		refreshDisplay();
	}
	
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			int id = buttonView.getId();
			applyCheckChange(id, isChecked);
		}
	};
	
	private void refreshDisplay() {
		// Every change is saved immediately, so leaving the screen needs no extra save step.
		textAmount.setText(CurrencyFormat.format(sampleAmount));
		//refresh savedSharePreference
		savePreferences();
	}
	
	@Override
	public void onItemSelected (AdapterView< ? > parent, View view, int position, long id)
	{
		String countryIso = currencyListCode.get(position);
		CurrencyFormat.countryCode = countryIso;
		
		// Maps country to currency code, then currency code to symbol, to build the new pair.
		String currencyCode = CurrencyCodes.currencyForCountry(countryIso);
		String symbol = CurrencyCodes.symbolForCurrency(currencyCode);
		
		currency = new Pair<String, String>(symbol, currencyCode);
		CurrencyFormat.setCurrency(symbol, currencyCode);
		
		refreshDisplay();
	}

	@Override
	public void onNothingSelected (AdapterView< ? > parent)
	{
		
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}

/*
 * Keeps the currency display settings in the static fields of CurrencyFormat and persists them to
 * SharedPreferences. loadSettings reads the stored values into CurrencyFormat. On first run it
 * detects the country, keeps the built-in defaults and writes them back through saveToPreferences,
 * so later loads take the stored path. seedEntries separately fills the PinPreferences table once.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import app.transaction.PinPreferences;

import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.util.CurrencyCodes;
import app.util.CurrencyFormat;

public class SettingsManager {

	public static void saveToPreferences(SharedPreferences pft) {
		pft.edit()
			.putString("pref_c_country", CurrencyFormat.countryCode)
			.putBoolean("pref_c_kasd", CurrencyFormat.fixedDecimals)
			.putBoolean("pref_c_v", CurrencyFormat.showSymbol)
			.putBoolean("pref_c_soc", CurrencyFormat.useDefaultSymbol)
			.putBoolean("pref_c_spf", CurrencyFormat.symbolFirst)
			.putString("pref_c_ds", String.valueOf(CurrencyFormat.decimalSeparator))
			.putString("pref_c_ts", String.valueOf(CurrencyFormat.groupingSeparator))
			.apply();
	}
	
	/**
	 * Runs only when the table is empty. Each keys[i] is paired with values[i], so values must be
	 * at least as long as keys.
	 */
	public void seedEntries(String[] keys, String[] values) {
		List<PinPreferences> objects = SQLite.select().from(PinPreferences.class).queryList();
		
		if (objects.isEmpty()) {
			for(int i = 0; i < keys.length; i++) {
				PinPreferences pref = new PinPreferences();
				pref.setKey(keys[i]);
				pref.setValue(values[i]);
				pref.save();
			}
		}
	}

	public Pair loadSettings(SharedPreferences pft, Context context) {
		boolean defaults = false;
		String country = pft.getString("pref_c_country", "");
		boolean fixedDecimals = true;
		boolean showSymbol = true;
		boolean useDefaultSymbol = true;
		boolean symbolFirst = true;
		char ds = ',';
		char ts = '.';
		
		// An empty stored country means nothing has been saved yet, as on first run. In that case
		// the country is detected, the separators stay ',' and '.', all flags stay true, and
		// defaults triggers a save at the end.
		if (country.equals("")) {
			country = CurrencyCodes.detectCountry(context);
			defaults = true;
		} else {
			fixedDecimals = pft.getBoolean("pref_c_kasd",  true);
			showSymbol = pft.getBoolean("pref_c_v", true);
			useDefaultSymbol = pft.getBoolean("pref_c_soc", true);
			symbolFirst = pft.getBoolean("pref_c_spf", true);
			// saveToPreferences stores each separator as a one-character string, so the first
			// character is the whole value.
			ds = pft.getString("pref_c_ds", String.valueOf(',')).charAt(0);
			ts = pft.getString("pref_c_ts", String.valueOf('.')).charAt(0);
		}
		
		String currency = CurrencyCodes.currencyForCountry(country);
		String symbol = CurrencyCodes.symbolForCurrency(currency);
		CurrencyFormat.countryCode = country;
		CurrencyFormat.fixedDecimals = fixedDecimals;
		CurrencyFormat.showSymbol = showSymbol;
		CurrencyFormat.useDefaultSymbol = useDefaultSymbol;
		CurrencyFormat.symbolFirst = symbolFirst;
		CurrencyFormat.decimalSeparator = ds;
		CurrencyFormat.groupingSeparator = ts;
		CurrencyFormat.setCurrency(symbol, currency);
		
		if (defaults) { saveToPreferences(pft);	}
		// Returns the symbol first and the currency code second.
		return new Pair<String, String>(symbol, currency);
	}
}

package app.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import app.transaction.PinPreferences;

import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import app.util.CurrencyCodes;
import app.util.CurrencyFormat;

public class SettingsManager {

	public static void saveToPreferences(SharedPreferences pft) {
		pft.edit()
			.putString("pref_c_country", CurrencyFormat.currencyCode)
			.putBoolean("pref_c_kasd", CurrencyFormat.fixedDecimals)
			.putBoolean("pref_c_v", CurrencyFormat.showSymbol)
			.putBoolean("pref_c_soc", CurrencyFormat.useDefaultSymbol)
			.putBoolean("pref_c_spf", CurrencyFormat.symbolFirst)
			.putString("pref_c_ds", String.valueOf(CurrencyFormat.decimalSeparator))
			.putString("pref_c_ts", String.valueOf(CurrencyFormat.groupingSeparator))
			.apply();
	}
	
	public void seedEntries(String[] keys, String[] values) {
		Select database = SQLite.select();
		List<PinPreferences> objects = database.from(PinPreferences.class).queryList();
		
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
		String c = pft.getString("pref_c_country", "");
		boolean f = true;
		boolean d1 = true;
		boolean d2 = true;
		boolean d3 = true;
		char ds = ',';
		char ts = '.';
		
		if (c.equals("")) {
			c = CurrencyCodes.detectCountry(context);
			defaults = true;
		} else {
			f = pft.getBoolean("pref_c_kasd",  true);
			d1 = pft.getBoolean("pref_c_v", true);
			d2 = pft.getBoolean("pref_c_soc", true);
			d3 = pft.getBoolean("pref_c_spf", true);
			ds = pft.getString("pref_c_ds", String.valueOf(',')).charAt(0);
			ts = pft.getString("pref_c_ts", String.valueOf('.')).charAt(0);
		}
		
		String currency = CurrencyCodes.currencyForCountry(c);
		String symbol = CurrencyCodes.symbolForCurrency(currency);
		CurrencyFormat.currencyCode = c;
		CurrencyFormat.fixedDecimals = f;
		CurrencyFormat.showSymbol = d1;
		CurrencyFormat.useDefaultSymbol = d2;
		CurrencyFormat.symbolFirst = d3;
		CurrencyFormat.decimalSeparator = ds;
		CurrencyFormat.groupingSeparator = ts;
		CurrencyFormat.setCurrency(symbol, currency);
		
		if (defaults) { saveToPreferences(pft);	}
		return new Pair<String, String>(symbol, currency);
	}
}

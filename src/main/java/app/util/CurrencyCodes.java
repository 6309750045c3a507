/*
 * Maps two-letter lowercase country codes to currency codes and to currency names, maps currency
 * codes to display symbols, and guesses the device's country from telephony data. A result of
 * detectCountry fits as a key of countryToCurrency and currencyNames, and a currency code from
 * there fits as a key of currencySymbols. A code missing from a table makes its lookup method
 * return null.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public abstract class CurrencyCodes {

    public static final Map currencySymbols =
        new HashMap() {{
            put("USD", "$");
            put("AUD", "$");
            put("CAD", "$");
            put("NZD", "$");
            put("GBP", "£");
            put("INR", "₹");
            put("BRL", "R$");
            put("AOA", "Kz");
            put("EUR", "€");
            put("IDR", "Rp");
            put("MYR", "RM");
        }
    };

    public static final Map countryToCurrency =
        new HashMap() {{
            put("us", "USD");
            put("au", "AUD");
            put("ca", "CAD");
            put("nz", "NZD");
            put("gb", "GBP");
            put("in", "INR");
            put("br", "BRL");
            put("ao", "AOA");
            put("pt", "EUR");
            put("id", "IDR");
            put("my", "MYR");
        }
    };

    /**
     * Keyed by country code, not by currency code, so the euro name is found under pt.
     */
    public static final Map currencyNames =
        new HashMap() {{
            put("us", "US Dollar");
            put("au", "Australian Dollar");
            put("ca", "Canadian Dollar");
            put("nz", "New Zealand Dollar");
            put("gb", "UK Pound Sterling");
            put("in", "Indian Rupee");
            put("br", "Brazilian Real");
            put("ao", "Angolan Kwanza");
            put("pt", "European Euro");
            put("id", "Indonesia Rupiah");
            put("my", "Malaysia Ringgit");
        }
    };

    public static String currencyForCountry(String iso) {
        return (String) countryToCurrency.get(iso);
    }

    public static String currencyName(String iso) {
        return (String) currencyNames.get(iso);
    }

    public static String symbolForCurrency(String currency) {
        return (String) currencySymbols.get(currency);
    }

    /**
     * Prefers the SIM's country, then, unless the phone type is CDMA, the network's country. A
     * value counts only when it is exactly two characters long. Otherwise, including when the
     * service is missing or any exception is thrown, the result falls back to us.
     */
    public static String detectCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String currentCountry = tm.getSimCountryIso();

            if (currentCountry != null && currentCountry.length() == 2) {
                // SIM country code is available
                return currentCountry;
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                final String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    // network country code is available
                    return networkCountry;
                }
            }

            return "us";

        } catch (Exception e) {
            return "us";
        }
    }

}

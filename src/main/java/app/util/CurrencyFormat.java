/*
 * Formats money amounts with a formatter and a symbol that setCurrency builds from the public
 * static flags and separators. Changing those fields has no effect on format until setCurrency
 * runs again. Before its first call, format uses a two-decimal pattern with the default locale's
 * symbols and a dollar sign. sumByType totals one kind of transaction for a day.
 */
package app.util;

import app.transaction.Day;
import app.transaction.Transaction;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public abstract class CurrencyFormat {
    public static String countryCode = "us";
    public static boolean fixedDecimals = true;
    public static boolean showSymbol = true;
    public static boolean useDefaultSymbol = true;
    public static boolean symbolFirst = true;
    public static char decimalSeparator = ',';
    public static char groupingSeparator = '.';

    private static DecimalFormat formatter = new DecimalFormat("#,##0.00");
    private static String currencySymbol = "$";

    /**
     * Strings of 26 or more characters keep their first 25 and get " ..." added, so a 30-character
     * string becomes 29 characters.
     */
    public static String ellipsize(String src) {
        if(src.length() < 26) {
            return src;
        } else {
            return src.substring(0, 25) + " ...";
        }
    }

    /**
     * With symbolFirst false the symbol trails the number. After setCurrency with the default
     * separators and fixed decimals, 1234.5 gives 1.234,50$.
     */
    public static String format(BigDecimal num) {
        if(! symbolFirst) {
            return formatter.format(num) + currencySymbol;
        }
        return currencySymbol + formatter.format(num);
    }

    /**
     * Returns zero when no transaction of the day has the given type.
     */
    public static BigDecimal sumByType(Day day, int type) {
        List<Transaction> transactions = day.getTransactions();
        BigDecimal total = BigDecimal.ZERO;

        for(Transaction transaction : transactions) {
            if(transaction.getType() == type) {
                total = total.add(transaction.getAmount());
            }
        }
        return total;
    }

    public static void setCurrency(String defaultSymbol, String currency) {

        if(fixedDecimals){
            formatter = new DecimalFormat("#,##0.00");
        } else {
            formatter = new DecimalFormat();
        }

        if(showSymbol) {
            if(useDefaultSymbol) {
                currencySymbol = defaultSymbol;
            } else {
                currencySymbol = currency;
            }
        } else {
            currencySymbol = "";
        }

        // getDecimalFormatSymbols returns a copy, so the changes apply only once they are set back
        // on the formatter. The currency symbol is blanked because format adds its own.
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setMonetaryDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(groupingSeparator);
        symbols.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbols);

    }

}

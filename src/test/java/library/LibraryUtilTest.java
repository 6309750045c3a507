/*
 * Checks the app.util helpers under Robolectric, because date and currency formatting and country
 * detection need an Android context or platform services. CurrencyFormat keeps its settings in
 * static fields, so an @After step resets them after every test. Without that reset the test that
 * changes the settings would alter the results of whichever tests run after it.
 */
package library;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import app.util.CurrencyCodes;
import app.util.CurrencyFormat;
import app.util.DateUtils;
import app.util.SystemUtils;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The app.util rules: dates, hashing and streams, currency formatting and currency lookup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryUtilTest {
    /**
     * Robolectric's application, used to reach the shadowed telephony service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetCurrencyFormat() {
        // Restores the static flags and symbol to their defaults after each test. The separators
        // are not reset here, which is why currencyFormatFollowsItsSettings puts them back itself.
        CurrencyFormat.fixedDecimals = CurrencyFormat.showSymbol = CurrencyFormat.useDefaultSymbol = CurrencyFormat.symbolFirst = true;
        CurrencyFormat.setCurrency("$", "$");
    }

    @Test
    public void datesBuildAndFormatInTheLocalZone() {
        // The arguments are day, zero-based month and year, so 0 means January; the result must
        // equal local midnight of 7 January 2024.
        long millis = DateUtils.dateToMillis(7, 0, 2024);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.JANUARY, 7);
        assertEquals(calendar.getTimeInMillis(), millis);
        assertEquals("07 Jan 2024", DateUtils.formatDate(millis));
        assertEquals("07 Jan 2024 00:00:00", DateUtils.formatDateTime(millis));
        String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        // dayName picks from the seven names the caller passes; 7 January 2024 was a Sunday.
        assertEquals("Sun", DateUtils.dayName(millis, days));
        calendar.setTimeInMillis(DateUtils.startOfMonth());
        assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void sha1AndReadStream() {
        // The expected digest is written as 40 lowercase hex characters.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SystemUtils.sha1("abc"));
        assertEquals("line1\nline2\n", SystemUtils.readStream(new ByteArrayInputStream("line1\nline2\n".getBytes())));
        // With equal bounds only one result is possible.
        assertEquals(3, SystemUtils.randomInt(3, 3));
    }

    @Test
    public void currencyFormatFollowsItsSettings() {
        BigDecimal amount = new BigDecimal("1234.5");
        CurrencyFormat.setCurrency("$", "US$");
        // With the defaults, a dot groups thousands, a comma separates decimals, two decimals are
        // forced and the default symbol "$" comes first.
        assertEquals("$1.234,50", CurrencyFormat.format(amount));
        CurrencyFormat.symbolFirst = false;
        CurrencyFormat.useDefaultSymbol = false;
        CurrencyFormat.decimalSeparator = '.';
        CurrencyFormat.groupingSeparator = ',';
        CurrencyFormat.setCurrency("$", "US$");
        // With symbolFirst and useDefaultSymbol off, the second symbol "US$" follows the amount.
        assertEquals("1,234.50US$", CurrencyFormat.format(amount));
        CurrencyFormat.showSymbol = false;
        CurrencyFormat.fixedDecimals = false;
        CurrencyFormat.setCurrency("$", "US$");
        // Without fixed decimals 1234.5 keeps its single decimal, and no symbol is shown.
        assertEquals("1,234.5", CurrencyFormat.format(amount));
        CurrencyFormat.decimalSeparator = ',';
        CurrencyFormat.groupingSeparator = '.';
        // A 25-character string passes unchanged; the 30-character one is cut to its first 25
        // characters plus " ...".
        assertEquals("1234567890123456789012345", CurrencyFormat.ellipsize("1234567890123456789012345"));
        assertEquals("1234567890123456789012345 ...", CurrencyFormat.ellipsize("123456789012345678901234567890"));
    }

    @Test
    public void currencyCodesLookUpAndDetectTheCountry() {
        assertEquals("GBP", CurrencyCodes.currencyForCountry("gb"));
        assertEquals("£", CurrencyCodes.symbolForCurrency("GBP"));
        assertEquals("Indian Rupee", CurrencyCodes.currencyName("in"));
        assertNull(CurrencyCodes.currencyForCountry("fr"));

        ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimCountryIso("br");
        phone.setNetworkCountryIso("pt");
        // A two-letter SIM country wins over the network country.
        assertEquals("br", CurrencyCodes.detectCountry(context));
        phone.setSimCountryIso("bra");
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // A SIM code that is not two letters is skipped, and on a GSM phone the network country is
        // used instead.
        assertEquals("pt", CurrencyCodes.detectCountry(context));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // On a CDMA phone the network country is not returned; the result is "us".
        assertEquals("us", CurrencyCodes.detectCountry(context));
    }
}

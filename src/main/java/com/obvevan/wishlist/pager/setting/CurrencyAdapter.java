/*
 * Backs a list or spinner of currencies built from a list of country code strings. Each row shows
 * the currency name for the code and, below it, the currency code with its symbol, all looked up
 * through CurrencyCodes when the row is drawn. getView reuses a recycled row when it is given one
 * and inflates a new row otherwise.
 */
package com.obvevan.wishlist.pager.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevan.wishlist.R;

import java.util.List;

import app.util.CurrencyCodes;

public class CurrencyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List currencies;

    CurrencyAdapter(Context ctx, List currencyCodes) {
        context = ctx;
        inflater = LayoutInflater.from(context);
        currencies = currencyCodes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return (currencies == null) ? 0 : currencies.size();
    }

    @Override
    public Object getItem(int position) {
        return currencies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the country code string, so equal codes in the list share one id.
        return ((String) currencies.get(position)).hashCode();
    }

    @Override
    public View getView(int position, View v, ViewGroup container) {
        View row = v;

        if (row == null) {
            // Inflated without a parent; the widget that owns this adapter attaches the row.
            row = inflater.inflate(R.layout.currency_spinner_item, null);
        }

        TextView tvName = (TextView) row.findViewById(R.id.tvCurrencyName);
        TextView tvDetail = (TextView) row.findViewById(R.id.tvCurrencyDetail);

        String countryCode = (String) currencies.get(position);
        String currencyName = CurrencyCodes.currencyName(countryCode);

        tvName.setText(currencyName);
        // Two lookups: the country code maps to a currency code, and that currency code maps to
        // its symbol. The detail line joins them as currency, " : ", symbol.
        String currency = CurrencyCodes.currencyForCountry(countryCode);
        String symbol = CurrencyCodes.symbolForCurrency(currency);
        tvDetail.setText(currency + " : " + symbol);

        return row;
    }

}

/*
 * Shows a one-month summary of expenses and income as a list of cards, and lets the user step
 * through months, pick a month, open that month's transactions or send the summary. The shared
 * state is month, a 0-based index as Date.getMonth returns it, and year. The arrow buttons and the
 * picker callback all go through onMonthSelected, which sets the button label; loadMonth then
 * turns month and year into a millisecond range for loadReport. loadReport queries and builds the
 * cards on a background thread, then swaps them into rows, the list the adapter displays, on the
 * UI thread. The export button and the month-card click read the same month, year and rows.
 */
package com.obvevan.wishlist.report_list;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import app.attrs.RecyclerItemClickListener;

import app.transaction.ReportConstants;

import app.util.CurrencyFormat;
import app.util.DateUtils;
import app.util.MapUtils;

import picker.MonthPickerDialog;

import report.ReportAdapter;
import report.ReportData;
import report.ReportQuery;
import report.ReportRow;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Monthly report screen.
 * Shows totals, averages, top categories, and allows sending the data as a message.
 */
public class ReportMonthlyActivity extends MTBaseActivity implements MonthPickerDialog.MonthPickerListener, ReportAdapter.ReportAdapterListener {

    /**
     * Its text is the visible month label, and buildRows also reads it to form the last card's
     * title, so it must be set before a load starts.
     */
    private Button monthButton;
    private Button prevButton;
    private Button nextButton;
    private Activity activity;
    private TextView helpNote;
    private RecyclerView reportList;

    private ReportAdapter adapter;

    private boolean loaded = false;
    private boolean dataChanged = false;

    private String sendLabel;
    /**
     * 0-based index into ReportConstants.MONTH_NAMES; onCreate replaces it with the current month.
     */
    private int month = 1;

    /**
     * The same list object the adapter holds; each load replaces its contents, and click positions
     * index into it.
     */
    private List rows;

    /**
     * Title of the last card; openRowTransactions compares a clicked row's title with it to find
     * that card.
     */
    private String monthTitle = "default";

    private int year = 1;

    /**
     * Build the summary cards for the selected month.
     */
    private List buildRows(ReportData reportData) {
        // Builds five cards in a fixed order: totals, daily averages, expense categories, income
        // categories and a month link card. The number passed to each ReportRow equals the number
        // of items then added to it.
        List cards = new ArrayList();
        ReportRow totalReportRow = new ReportRow(getResources().getString(R.string.exp_inc_total), 3);
        totalReportRow.addItem(getResources().getString(R.string.expense), CurrencyFormat.format(reportData.expense));
        totalReportRow.addItem(getResources().getString(R.string.income), CurrencyFormat.format(reportData.income));
        totalReportRow.addItem(getResources().getString(R.string.diff), CurrencyFormat.format(reportData.diff));
        cards.add(totalReportRow);

        ReportRow averageReportRow = new ReportRow(getResources().getString(R.string.report_average), 2);

        // Averages are rounded half up to two decimals, so 1000 over 31 days gives 32.26.
        int days = ReportConstants.daysInMonth(this.month, this.year);
        BigDecimal dayAverageExpense = reportData.expense.divide(new BigDecimal(days), 2, RoundingMode.HALF_UP);
        BigDecimal dayAverageIncome = reportData.income.divide(new BigDecimal(days), 2, RoundingMode.HALF_UP);

        averageReportRow.addItem(getResources().getString(R.string.avg_day_exp), CurrencyFormat.format(dayAverageExpense));
        averageReportRow.addItem(getResources().getString(R.string.avg_day_inc), CurrencyFormat.format(dayAverageIncome));
        cards.add(averageReportRow);

        // An empty map still gets one placeholder item, so the count falls back to 1; with three
        // categories it is 3.
        int expenseTotal = (reportData.expenseByCategory.size() == 0) ? 1 : reportData.expenseByCategory.size();
        ReportRow topExpenseRow = new ReportRow(getResources().getString(R.string.top_exp_by_cat), expenseTotal);


        if (!reportData.expenseByCategory.isEmpty()) {
            // The sorted map replaces the field in reportData, and items are added in its
            // iteration order.
            reportData.expenseByCategory = MapUtils.sortByValueDesc(reportData.expenseByCategory);
            for (Map.Entry<String, BigDecimal> entry : reportData.expenseByCategory.entrySet()) {
                topExpenseRow.addItem(entry.getKey(), CurrencyFormat.format(entry.getValue()));
            }
        } else {
            topExpenseRow.addItem(getResources().getString(R.string.data_empty), "");
        }

        cards.add(topExpenseRow);

        int incomeDetailTotal = (reportData.incomeByCategory.size() == 0) ? 1 : reportData.incomeByCategory.size();
        ReportRow topIncomeRow = new ReportRow(getResources().getString(R.string.top_inc_by_cat), incomeDetailTotal);

        if (!reportData.incomeByCategory.isEmpty()) {
            reportData.incomeByCategory = MapUtils.sortByValueDesc(reportData.incomeByCategory);
            for (Map.Entry<String, BigDecimal> entry : reportData.incomeByCategory.entrySet()) {
                topIncomeRow.addItem(entry.getKey(), CurrencyFormat.format(entry.getValue()));
            }
        } else {
            topIncomeRow.addItem(getResources().getString(R.string.data_empty), "");
        }
        cards.add(topIncomeRow);

        String monthLabel = getResources().getString(R.string.str_month);
        // Built from the button text, so the title follows whichever label onMonthSelected or
        // initViews last set.
        monthTitle = getResources().getString(R.string.show_all_tx_in_month) + " " + monthLabel + " " + monthButton.getText().toString();
        // This card has zero items; it works only as a link, handled in openRowTransactions.
        ReportRow dayRows = new ReportRow(monthTitle, 0);
        cards.add(dayRows);
        return cards;
    }

    /**
     * Build the HTML export text.
     */
    private Spanned buildExportHtml() {

        // month is 0-based here, matching the MONTH_NAMES indexing used throughout this class.
        String currentMonthName = ReportConstants.MONTH_NAMES[month];

        StringBuilder s = new StringBuilder();
        s.append(currentMonthName).append(" ").append(year).append("<br><br>");
        // Uses the cards from the last finished load; before the first load completes, rows is
        // empty.
        s.append(ReportRow.toHtml(rows));

        return Html.fromHtml(s.toString());
    }

    /**
     * Subject used when sharing the report.
     */
    private String buildExportSubject() {
        return (getResources().getString(R.string.send) + " : " + ReportConstants.MONTH_NAMES[month]).concat(" ").concat(String.valueOf(year));
    }

    /**
     * Load report data for the selected query mode.
     */
    private void loadReport(final int query, final long start, final long end) {
        // Hides the list while loading. Each load builds its own cards, which replace the old ones
        // in onPostExecute, so results from two months never mix.
        hideReportList();

        // doInBackground runs the query and buildRows off the UI thread. onPostExecute runs on the
        // UI thread, which is the only place this class changes rows and notifies the adapter.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                ReportQuery reportQuery = new ReportQuery();
                ReportData reportData = reportQuery.query(query, start, end);
                return buildRows(reportData);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Clears and refills the list the adapter already holds; assigning a new list to
                // the field would leave the adapter showing the old one.
                rows.clear();
                rows.addAll((List) o);
                notifyAdapter();
                showReportList();

            }
        }.execute();
    }

    private void showReportList() {
        reportList.setVisibility(View.VISIBLE);
    }

    private void setupRecycler() {
        reportList = (RecyclerView) findViewById(R.id.recycleViewReport);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        reportList.setLayoutManager(layoutManager);

        // The adapter gets this same list, so loadReport changes the displayed data by changing
        // rows directly.
        rows = new ArrayList();
        adapter = new ReportAdapter(this, rows, this);

        adapter.setLimit(100000);
        reportList.setAdapter(adapter);
        setupItemClicks();
    }

    /**
     * Move to the next month.
     */
    private void advanceMonth() {
        // Wraps from index 11 to 0 and adds one to year, so month 11 of year Y becomes month 0 of
        // Y+1; it then reloads through the same path the picker uses.
        month = month + 1;
        if (month > 11) {
            month = 0;
            year = year + 1;
        }
        onMonthSelected(1, month, year);
    }

    private void openRowTransactions(int position) {
        // position comes from the touch listener and indexes rows, the same list the adapter
        // displays.
        ReportRow row = (ReportRow) rows.get(position);

        // Only the final month card matches this title; clicks on the other cards do nothing.
        if (row.getTitle().equals(monthTitle)) {
            Intent intent = new Intent(this, ReportOneMonthTransactionActivity.class);
            // Passes the 0-based month, as MONTH_NAMES and daysInMonth take it.
            intent.putExtra("TARGET_MONTH", month);
            intent.putExtra("TARGET_YEAR", year);
            startActivity(intent);
        }
    }

    /**
     * Move to the previous month.
     */
    private void retreatMonth() {
        // Mirrors advanceMonth: index 0 wraps to 11 and year drops by one.
        month = month - 1;
        if (month < 0) {
            month = 11;
            year = year - 1;
        }
        onMonthSelected(1, month, year);
    }

    /**
     * Convert the picked month into a transaction date range and load it.
     */
    private void loadMonth(int monthIndex, int year) {
        // Both bounds come from DateUtils.dateToMillis with day 1; the end uses the next month
        // index.
        long start = DateUtils.dateToMillis(1, monthIndex, year);
        // The range ends with the last millisecond of the month's last day.
        long end = DateUtils.dateToMillis(1, monthIndex + 1, year) - 1;
        // Explicit month ranges use query mode 3, while the first load in onCreate uses mode 2.
        loadReport(3, start, end);
    }

    /**
     * Set up the month label, navigation buttons and export button.
     */
    private void initViews() {

        // onMonthSelected hides this note once a month has been chosen.
        helpNote = (TextView) findViewById(R.id.tvHelpNote);

        monthButton = (Button) findViewById(R.id.btnMonth);
        // Reads month and year, so onCreate must assign them before it calls initViews.
        monthButton.setText(ReportConstants.MONTH_NAMES[month] + " " + String.valueOf
                (year));

        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });

        prevButton = (Button) findViewById(R.id.btn_prev);
        nextButton = (Button) findViewById(R.id.btn_next);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retreatMonth();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceMonth();
            }
        });

        sendLabel = getResources().getString(R.string.send);
        Button export = (Button) findViewById(R.id.btnExport);
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, buildExportSubject());

                // The body is the Spanned from buildExportHtml, so the HTML tags come through as
                // formatting, not as literal text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, buildExportHtml());
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                sendIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(sendIntent, sendLabel + " : "));
            }
        });
    }

    private void setupItemClicks() {
        reportList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openRowTransactions(position);
            }
        }));
    }

    private void showMonthPicker() {
        // Uses the activity field, which onCreate assigns, as the dialog's context. It passes the
        // current month and year, and this activity as the listener.
        new MonthPickerDialog(activity, 5, month, year, this);
    }

    private void hideReportList() {
        reportList.setVisibility(View.INVISIBLE);
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMonthSelected(int id, int pickedMonth, int pickedYear) {
        // pickedMonth is expected to be 0-based; id is not used. The button text is updated before loadMonth
        // because buildRows reads it to build monthTitle.
        month = pickedMonth;
        year = pickedYear;
        String title = ReportConstants.MONTH_NAMES[month] + " " + String.valueOf(year);
        monthButton.setText(title);

        loadMonth(month, year);

        helpNote.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (dataChanged) setResult(100);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_report);
        activity = this;
        Date dt = Calendar.getInstance().getTime();
        // Date.getMonth is 0-based and getYear counts from 1900, so month lines up with
        // MONTH_NAMES and year becomes the full year number.
        month = dt.getMonth();
        year = dt.getYear() + 1900;

        // initViews reads month and year. setupRecycler must run before loadReport, because
        // loadReport hides reportList and its callback fills rows.
        initViews();
        setupRecycler();

        long monthStartTimeMillis = DateUtils.startOfMonth();
        // The first load uses query mode 2 with the start of the current month and an end of 0,
        // not the range that loadMonth builds.
        loadReport(2, monthStartTimeMillis, 0);
    }
}

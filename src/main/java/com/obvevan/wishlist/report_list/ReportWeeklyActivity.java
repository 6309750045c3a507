/*
 * Shows a finance report for one week, Monday to Sunday, or for a month picked in a dialog. The
 * user can step between weeks, open all transactions of the shown range and send the report by
 * email. Each navigation path computes a start and end time, sets the title button and calls
 * loadRange, which stores the range in targetWeekStart and targetWeekEnd and starts
 * loadReportAsync. The background task queries ReportQuery and builds rows with buildReportRows,
 * which reads those same fields and the title text. The result replaces the contents of
 * reportItems, the list the adapter shows. weekStartMillis is the Wednesday-noon anchor that the
 * previous and next buttons move by seven days.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import report.ReportAdapter;
import report.ReportData;
import report.ReportQuery;
import report.ReportRow;

public class ReportWeeklyActivity extends MTBaseActivity implements MonthPickerDialog.MonthPickerListener, ReportAdapter.ReportAdapterListener {

    /**
     * Subtracted from the range start in loadRange, so every loaded range begins one second before
     * its first day's 00:00:00 (a Monday for a week).
     */
    private final long oneSecondMillis = 1000L;
    private TextView helpNoteView;
    private TextView dateRangeView;
    private Button weekTitleView;
    private Button prevWeekButton;
    private Button nextWeekButton;
    /**
     * Shared with the adapter: loadReportAsync clears and refills this same list instead of
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private List reportItems;
    private ReportAdapter adapter;
    private RecyclerView recyclerView;
    private int selectedMonth = 1;
    private int selectedYear = 1;
    private boolean dataChanged = false;
    private String sendLabel;
    private Activity activity;
    /**
     * When true, a back press returns result code 100 before finishing.
     */
    private boolean resultPending = false;
    /**
     * Title of the last report row, set by buildReportRows and compared in openWeekTransactions to
     * recognise a tap on that row.
     */
    private String allTxLabel = "default";
    private String weekLabelPrefix = "Minggu ke";
    /**
     * Range of the last load, with the start one second early; used for the per-day average and
     * passed to the transaction screen.
     */
    private Long targetWeekStart = -1L;
    private Long targetWeekEnd = -1L;
    /**
     * Wednesday noon of the shown week; week navigation shifts it and derives that week's Monday
     * and Sunday from it.
     */
    private long weekStartMillis;

    @Override
    public void onBackPressed() {
        if (resultPending) {
            setResult(100);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weekly_report);
        activity = this;

        //determine the week of the year
        weekLabelPrefix = this.getString(R.string.week_nth);
        Calendar now = Calendar.getInstance(Locale.US);
        Date date = now.getTime();
        selectedMonth = now.get(Calendar.WEEK_OF_YEAR);
        // Date.getYear counts years from 1900, so adding 1900 gives the calendar year.
        selectedYear = 1900 + date.getYear();

        initViews();
        initRecycler();

        //begin loading report data, starting from the previous monday
        Calendar ca = Calendar.getInstance(Locale.US);
        // With Locale.US a week starts on Sunday, so a Sunday is moved back one day to stay in the
        // week that began on the Monday before it.
        if (ca.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            ca.setTimeInMillis(ca.getTimeInMillis() - 86400000L);
        }
        // Anchoring mid-week at noon means setting the weekday to Monday or Sunday, or shifting by
        // whole weeks, stays inside the intended week.
        ca.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);

        ca.set(Calendar.HOUR_OF_DAY, 12);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        weekStartMillis = ca.getTimeInMillis();

        long monday = toWeekTimeMillis(weekStartMillis, Calendar.MONDAY, 0, 0, 0);
        // Sunday is found from the anchor one week later. Under US weeks, Sunday to Saturday,
        // setting Sunday on the next Wednesday lands on the Sunday that ends this Monday's week.
        // For an anchor on day N, Monday is day N-2 and Sunday is day N+4.
        long sunday = toWeekTimeMillis(weekStartMillis + (7 * 24 * 60 * 60 * 1000), Calendar.SUNDAY, 23, 59, 59);

        // The title is set before the load, whose last row names it.
        weekTitleView.setText(formatWeekLabel(monday));
        loadRange(monday, sunday);
        //update details view

        dateRangeView.setText(formatDateRange(monday, sunday));

    }

    // region UI initializers
    private void initViews() {
        helpNoteView = (TextView) findViewById(R.id.tvHelpNote);
        dateRangeView = (TextView) findViewById(R.id.tvDateRangeInfo);
        weekTitleView = (Button) findViewById(R.id.btnWeek);
        weekTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the month picker at the current month and the selected year; the user's
                // choice comes back through onMonthSelected.
                new MonthPickerDialog(activity, 5, Calendar.getInstance().get(Calendar.MONTH), selectedYear, ReportWeeklyActivity.this);
            }
        });

        prevWeekButton = (Button) findViewById(R.id.btn_prev);
        nextWeekButton = (Button) findViewById(R.id.btn_next);
        prevWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retreatOneWeek();
            }
        });
        nextWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceOneWeek();
            }
        });

        sendLabel = getResources().getString(R.string.send);
        Button export = (Button) findViewById(R.id.btnExport);
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report title becomes the subject and the rows the body. The message/rfc822
                // type and the chooser let the user pick a mail app.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, "");
                email.putExtra(Intent.EXTRA_SUBJECT, buildEmailSubject());
                email.putExtra(Intent.EXTRA_TEXT, buildEmailHtml());
                email.setType("message/rfc822");
                ReportWeeklyActivity.this.startActivity(
                        Intent.createChooser(email, sendLabel + " : "));
            }
        });
    }

    private Spanned buildEmailHtml() {
        String title = weekTitleView.getText().toString();
        // The title is followed by the rows rendered as HTML by ReportRow.toHtml and converted to
        // a Spanned for the text extra.
        String body = title + "<br><br>" + ReportRow.toHtml(reportItems);

        return Html.fromHtml(body);
    }

    private String buildEmailSubject() {
        String subject = getResources().getString(R.string.send) + " : " + weekTitleView.getText().toString();
        // A picked month's title already ends with its year.
        if (!subject.endsWith(String.valueOf(selectedYear))) {
            subject += " ";
            subject += String.valueOf(selectedYear);
        }
        return subject;
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleViewReport);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        reportItems = new ArrayList();
        adapter = new ReportAdapter(this, reportItems, this);
        adapter.setLimit(100000);
        recyclerView.setAdapter(adapter);
        setupItemClicks();
    }

    // region UI handling & data preparation
    private List buildReportRows(ReportData rdata) {
        List rows = new ArrayList();
        ReportRow row;

        // Rows come in a fixed order: totals, daily averages, expense by category, income by
        // category, then a title-only row that opens all transactions.
        row = new ReportRow(getResources().getString(R.string.exp_inc_total), 3);

        row.addItem(getResources().getString(R.string.expense), CurrencyFormat.format(rdata.expense));
        row.addItem(getResources().getString(R.string.income), CurrencyFormat.format(rdata.income));
        row.addItem(getResources().getString(R.string.diff), CurrencyFormat.format(rdata.diff));
        rows.add(row);

        //add average data
        row = new ReportRow(getResources().getString(R.string.report_average), 2);
        // Divided by the days of the shown range (7 for a week, a picked month's days) and rounded
        // half up to two decimals, so 100 / 7 gives 14.29.
        BigDecimal days = new BigDecimal(Math.round((targetWeekEnd - targetWeekStart) / 86400000.0));
        BigDecimal avgExpPerDay = rdata.expense.divide(days, 2, RoundingMode.HALF_UP);
        BigDecimal avgIncPerDay = rdata.income.divide(days, 2, RoundingMode.HALF_UP);
        row.addItem(getResources().getString(R.string.avg_day_exp), CurrencyFormat.format(avgExpPerDay));
        row.addItem(getResources().getString(R.string.avg_day_inc), CurrencyFormat.format(avgIncPerDay));
        rows.add(row);

        // Each category row gets at least one slot, because an empty map still adds a single
        // data-empty item.
        int maxData = (rdata.expenseByCategory.size() == 0) ? 1 : rdata.expenseByCategory.size();
        row = new ReportRow(getResources().getString(R.string.top_exp_by_cat), maxData);
        if (!rdata.expenseByCategory.isEmpty()) {
            // Sorted largest amount first, and the sorted map is stored back into rdata.
            rdata.expenseByCategory = MapUtils.sortByValueDesc(rdata.expenseByCategory);
            for (Map.Entry<String, BigDecimal> entry : rdata.expenseByCategory.entrySet()) {
                String key = entry.getKey();
                BigDecimal val = entry.getValue();
                row.addItem(key, CurrencyFormat.format(val));
            }
        } else {
            row.addItem(getResources().getString(R.string.data_empty), "");
        }
        rows.add(row);

        maxData = (rdata.incomeByCategory.size() == 0) ? 1 : rdata.incomeByCategory.size();
        row = new ReportRow(getResources().getString(R.string.top_inc_by_cat), maxData);
        if (!rdata.incomeByCategory.isEmpty()) {
            rdata.incomeByCategory = MapUtils.sortByValueDesc(rdata.incomeByCategory);
            for (Map.Entry<String, BigDecimal> entry : rdata.incomeByCategory.entrySet()) {
                String key = entry.getKey();
                BigDecimal val = entry.getValue();
                row.addItem(key, CurrencyFormat.format(val));
            }
        } else {
            row.addItem(getResources().getString(R.string.data_empty), "");
        }
        rows.add(row);

        String monthLabel = getResources().getString(R.string.str_month);
        // Built from the title text at the time the rows are built. The stored value is what a
        // later tap is matched against.
        allTxLabel = getResources().getString(R.string.show_all_tx_in_month) + " " + monthLabel + " " + weekTitleView.getText().toString();
        row = new ReportRow(allTxLabel, 0);
        rows.add(row);
        return rows;
    }

    private String formatDateRange(Long rangeStart, Long rangeEnd) {
        String startText = DateUtils.formatDate(rangeStart);
        String endText = DateUtils.formatDate(rangeEnd);
        return getResources().getString(R.string.time_range_1, startText, endText);
    }

    /**
     * Keeps the week that fromMillis falls in under Locale.US and replaces the weekday, hour,
     * minute and second. Milliseconds are left as they were in fromMillis.
     */
    private long toWeekTimeMillis(long fromMillis, int dayOfWeek, int hr, int min, int sec) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTimeInMillis(fromMillis);
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        cal.set(Calendar.HOUR_OF_DAY, hr);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, sec);
        return cal.getTimeInMillis();
    }

    /**
     * Hides the list on the UI thread. The query and row building run in the background, and
     * onPostExecute puts the new rows in place of the old, refreshes and shows the list.
     */
    private void loadReportAsync(final int reportType, final long from, final long to) {
        hideRecycler();
        AsyncTask dbTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the UI thread and reads targetWeekStart, targetWeekEnd and the title
                // text as they stand when it runs.
                ReportData result = new ReportQuery().query(reportType, from, to);
                return buildReportRows(result);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                //update the ui data source
                reportItems.clear();
                reportItems.addAll((List) o);
                notifyAdapterChanged();
                showRecycler();
            }
        };
        dbTask.execute();
    }

    private String formatWeekLabel(long time) {
        // Week number follows Locale.US rules, where weeks begin on Sunday.
        long week = getWeekOfYear(time);
        return weekLabelPrefix + " " + week;
    }

    private long getWeekOfYear(long time) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTimeInMillis(time);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    private void showRecycler() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void hideRecycler() {
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    private void advanceOneWeek() {
        // 604800000 ms is seven days, so the anchor moves to the next Wednesday noon. A
        // daylight-saving change can shift the hour by one, but the day stays mid-week.
        weekStartMillis += 604800000L;
        long monday = toWeekTimeMillis(weekStartMillis, Calendar.MONDAY, 0, 0, 0);
        long sunday = toWeekTimeMillis(weekStartMillis + 604800000L, Calendar.SUNDAY, 23, 59, 59);
        weekTitleView.setText(formatWeekLabel(monday));
        loadRange(monday, sunday);
        dateRangeView.setText(formatDateRange(monday, sunday));
    }

    private void retreatOneWeek() {
        // Same seven-day step as advanceOneWeek, backwards, followed by the same title, load and
        // range-text steps.
        weekStartMillis -= 604800000L;
        long monday = toWeekTimeMillis(weekStartMillis, Calendar.MONDAY, 0, 0, 0);
        long sunday = toWeekTimeMillis(weekStartMillis + 604800000L, Calendar.SUNDAY, 23, 59, 59);
        weekTitleView.setText(formatWeekLabel(monday));
        loadRange(monday, sunday);
        dateRangeView.setText(formatDateRange(monday, sunday));
    }

    private void openWeekTransactions(int index) {
        //the all transaction row
        if (((ReportRow) reportItems.get(index)).getTitle().equals(allTxLabel)) {
            Intent intent = new Intent(this, ReportOneMonthTransactionActivity.class);
            // Passes the loaded range as stored, including the start that is one second early.
            intent.putExtra("TARGET_WEEK_START", targetWeekStart);
            intent.putExtra("TARGET_WEEK_END", targetWeekEnd);
            startActivity(intent);
        }
    }

    private void setupItemClicks() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openWeekTransactions(position);
            }
        }));
    }

    // region Event Handlers
    @Override
    public void onMonthSelected(int id, int month, int year) {
        selectedMonth = month;
        selectedYear = year;
        // month indexes MONTH_NAMES directly, so the picker must return a value within that array.
        String title = ReportConstants.MONTH_NAMES[month] + " " + String.valueOf(year);
        weekTitleView.setText(title);
        loadSelectedMonth(month, year);
        // The help note is hidden once a month is picked; week navigation does not show it again.
        helpNoteView.setVisibility(View.INVISIBLE);
    }

    private void loadSelectedMonth(int month, int year) {
        long from = DateUtils.dateToMillis(1, month, year);
        // the range ends with the last millisecond of the month's last day
        long to = DateUtils.dateToMillis(1, month + 1, year) - 1;

        loadRange(from, to);
        dateRangeView.setText(formatDateRange(from, to));

    }

    private void loadRange(long from, long to) {
        // With Monday 00:00:00 and Sunday 23:59:59, moving the start back one second makes the
        // span exactly seven days. buildReportRows turns that into 7 days for the averages.
        targetWeekStart = from - oneSecondMillis;
        targetWeekEnd = to;
        loadReportAsync(3, targetWeekStart, targetWeekEnd);
    }

}

/*
 * Fetches the active account's items for the range and reloads the category names from TypeCache.
 * It then adds each item's amount to the expense or income total and to its category's entry, and
 * sets diff last. Items of any type other than 0 or 1 are skipped.
 */
package report;

import account.ActiveAccount;
import app.main.TypeCache;
import app.transaction.Transaction;
import app.util.DateUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Sums the items of a time range into a ReportData. Mode 2 runs from start to now, mode 3 from
 * start to end.
 */
public class ReportQuery {

    public ReportData query(int mode, long start, long end) {
        // Any mode other than 2 uses end.
        long until = (mode == 2) ? DateUtils.currentMillis() : end;
        List<Transaction> transactions = ActiveAccount.getTransactions(start, until);
        TypeCache types = TypeCache.getInstance();
        // Names are read again on each query, so new and renamed categories show.
        types.loadTypes();

        ReportData data = new ReportData();
        for (Transaction transaction : transactions) {
            if (transaction.getType() == 0) {
                data.expense = data.expense.add(transaction.getAmount());
                // Totals are keyed by category name, so two categories that share a name are
                // summed together.
                addTo(data.expenseByCategory, types.getTypeName(transaction.getSubType()), transaction.getAmount());
            } else if (transaction.getType() == 1) {
                data.income = data.income.add(transaction.getAmount());
                addTo(data.incomeByCategory, types.getTypeName(transaction.getSubType()), transaction.getAmount());
            }
        }
        // Example: expenses of 30 and 20 and one income of 100 give expense 50, income 100 and
        // diff 50; more expense than income makes diff negative.
        data.diff = data.income.subtract(data.expense);
        return data;
    }

    private static void addTo(Map<String, BigDecimal> totals, String category, BigDecimal amount) {
        BigDecimal total = totals.get(category);
        // The first amount for a category is stored unchanged, and later ones are added to it.
        totals.put(category, total == null ? amount : total.add(amount));
    }
}

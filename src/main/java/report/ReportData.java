/*
 * A plain holder of public, mutable fields that ReportQuery fills. Every total starts at zero, so
 * an empty range reports zeros. The maps keep categories in the order they first appear.
 */
package report;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Totals of one report range: expense (items of type 0), income (type 1), their difference
 * (income - expense), and each total split by category name.
 */
public class ReportData {
    public BigDecimal expense = BigDecimal.ZERO;
    public BigDecimal income = BigDecimal.ZERO;
    public BigDecimal diff = BigDecimal.ZERO;
    public Map<String, BigDecimal> expenseByCategory = new LinkedHashMap<String, BigDecimal>();
    public Map<String, BigDecimal> incomeByCategory = new LinkedHashMap<String, BigDecimal>();
}

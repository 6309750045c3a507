package report;

/**
 * Actions that a report screen offers on its rows.
 */
public class ReportActions {

    /**
     * Marks a screen that handles the actions of its report rows; the row actions themselves
     * reach it through ListItemAdapter.ItemActionListener and ItemActionMenu.ItemMenuListener.
     */
    public interface ReportActionListener {
    }
}

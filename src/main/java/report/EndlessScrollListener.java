/*
 * Tracks the layout manager's item count across scroll events. loading is set when more rows are
 * requested and cleared only when the count rises above previousTotal. page counts the requests
 * and is 1 on the first call.
 */
package report;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the list is scrolled to within a few rows of its end, then waits until the
 * list has grown before it asks again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int page = 0;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page, int totalItemCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 items and last visible position 15, 15 + 5 >= 20, so page becomes 1 and
        // onLoadMore runs with 20. When the count later grows to 40, the block above clears
        // loading; until the count grows, no further request is made.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            previousTotal = totalItemCount;
            page++;
            onLoadMore(page, totalItemCount, view);
        }
    }
}

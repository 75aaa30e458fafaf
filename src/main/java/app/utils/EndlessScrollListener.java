package app.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once each time scrolling brings the end of the loaded list within
 * visibleThreshold rows; it waits for the list to grow before asking again.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public int visibleThreshold = 2;
    /**
     * Bumped before each call, so the first request asks for page 2.
     */
    public int currentPage = 1;
    public int previousTotalItemCount = 0;
    public boolean loading = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Only growth of the item count ends a load; a load that adds nothing keeps this set, so
        // no further page is asked for.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
        }
        previousTotalItemCount = totalItemCount;
        // Example: 20 items, last visible 18, threshold 2: 18 + 2 >= 20 asks for the next page.
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}

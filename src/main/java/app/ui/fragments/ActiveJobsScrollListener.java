/*
 * Ties the active jobs list's scrolling to its paging. When the EndlessScrollListener base calls
 * onLoadMore, this raises the fragment's page and calls its loadJobs, unless the fragment's
 * noMorePages is set.
 */
package app.ui.fragments;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.EndlessScrollListener;

public class ActiveJobsScrollListener extends EndlessScrollListener {

    /**
     * Fragment whose page, noMorePages and loadJobs control loading.
     */
    public final ActiveJobsFragment activeJobsFragment;


    public ActiveJobsScrollListener(ActiveJobsFragment activeJobsFragment, LinearLayoutManager mLayoutManager) {
        super(mLayoutManager);
        this.activeJobsFragment = activeJobsFragment;

    }


    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        Log.d("CancelFragment", "onLoadMore() called with: page = [" + page + "], totalItemsCount = [" + totalItemsCount + "], view = [" + view + "]");
        // The page argument from the base class is only logged; the fragment's own counter decides
        // which page is fetched.
        if (!activeJobsFragment.noMorePages) {
            activeJobsFragment.page++;
            activeJobsFragment.loadJobs();
        }
    }

}

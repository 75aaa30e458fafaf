/*
 * Ties the cancelled jobs list's scrolling to its paging. When the EndlessScrollListener base
 * calls onLoadMore, this raises the fragment's page and calls its loadJobs, unless noMorePages is
 * set.
 */
package app.ui.fragments;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.EndlessScrollListener;

public class CancelledJobsScrollListener extends EndlessScrollListener {

    /**
     * Fragment whose page, noMorePages and loadJobs control loading.
     */
    public final CancelledJobsFragment cancelledJobsFragment;


    public CancelledJobsScrollListener(CancelledJobsFragment cancelledJobsFragment, LinearLayoutManager mLayoutManager) {
        super(mLayoutManager);
        this.cancelledJobsFragment = cancelledJobsFragment;

    }


    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        Log.d("CancelFragment", "onLoadMore() called with: page = [" + page + "], totalItemsCount = [" + totalItemsCount + "], view = [" + view + "]");
        // The page argument from the base class is only logged; the fragment's own counter picks
        // the page fetched.
        if (!cancelledJobsFragment.noMorePages) {
            cancelledJobsFragment.page++;
            cancelledJobsFragment.loadJobs();
        }
    }

}

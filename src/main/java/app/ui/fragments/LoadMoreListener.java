/*
 * Bridges the endless-scroll base class to PendingJobsFragment: when more rows are wanted it
 * advances the fragment's page number and fetches that page, unless the fragment has marked the
 * list as finished.
 */
package app.ui.fragments;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.EndlessScrollListener;

public class LoadMoreListener extends EndlessScrollListener {

    public final PendingJobsFragment fragment;

    public LoadMoreListener(PendingJobsFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        Log.d("CancelFragment", "onLoadMore() called with: page = [" + page + "], totalItemsCount = [" + totalItemsCount + "], view = [" + view + "]");
        // noMoreJobs is set once a page returns fewer than 10 jobs, so later scrolls send no
        // further requests.
        if (!fragment.noMoreJobs) {
            fragment.pageNo++;
            fragment.loadPendingJobs();
        }
    }

}

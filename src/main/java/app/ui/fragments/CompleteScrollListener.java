/*
 * Loads the next page of completed jobs for CompleteFragment as the list scrolls. It advances the
 * fragment's pageNo and calls its loadCompletedJobs, unless the fragment has already received its
 * last page.
 */
package app.ui.fragments;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.EndlessScrollListener;

public class CompleteScrollListener extends EndlessScrollListener {
        public final CompleteFragment fragment;

       public CompleteScrollListener(CompleteFragment fragment, LinearLayoutManager layoutManager) {
           super(layoutManager);
           this.fragment = fragment;
       }

       @Override
       public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
           Log.d("CompleteFragment", "onLoadMore() called with: page = [" + page + "], totalItemsCount = [" + totalItemsCount + "], view = [" + view + "]");
           // The page argument is only logged; the fragment's own pageNo decides which page is
           // requested.
           if (!fragment.lastPage) {
               fragment.pageNo++;
               fragment.loadCompletedJobs();
           }

       }
   }

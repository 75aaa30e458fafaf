/*
 * Shows the driver's cancelled ride jobs in a list that loads ten per request, in the same load
 * cycle as the active list but started from onCreateView rather than onResume. The first page's
 * response creates the adapter, a new layout manager and a CancelledJobsScrollListener. That
 * listener raises page and calls loadJobs as the user scrolls until a short page sets noMorePages.
 * Later pages are appended to jobs and the adapter is notified. Tapping a job opens
 * CancelledRideActivity with that job and leaves the list as it is.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;
import com.ixdalin.doh.activities.CancelledRideActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.rides.CancelledRidesAdapter;
import app.adapter.rides.OnRideActionListener;
import app.adapter.rides.RideItemAnimator;
import app.data.models.RideJob;
import app.utils.EndlessScrollListener;
import app.utils.SessionManager;
import app.network.ApiClient;
import com.google.gson.JsonObject;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CancelledJobsFragment extends Fragment implements OnRideActionListener {

    public RecyclerView jobsRecyclerView;
    /**
     * Every page is appended here; the adapter made for page 1 is given this list.
     */
    public List<RideJob> jobs = new ArrayList<>();
    /**
     * Null until the first non-empty page-1 response creates it.
     */
    public CancelledRidesAdapter adapter;
    public SessionManager session;
    public TextView emptyView;
    /**
     * Created on the page-1 response that follows each view creation.
     */
    public EndlessScrollListener scrollListener;
    /**
     * Page requested next; raised by the scroll listener and set back to 1 in onCreateView.
     */
    public int page = 1;
    /**
     * Set when a page returns fewer than ten jobs; the scroll listener then stops loading.
     */
    public boolean noMorePages = false;

    public CancelledJobsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Unlike the active list, loading starts here, so the list is not fetched again each time
        // the fragment resumes.
        View rootView = inflater.inflate(R.layout.cancel_fragment, container, false);
        jobsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_cancel);
        jobsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        jobsRecyclerView.setHasFixedSize(true);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        jobsRecyclerView.setItemAnimator(new RideItemAnimator());
        session = new SessionManager(getActivity());
        // The first page loads when the view is created, so a recreated view starts again from it.
        jobs.clear(); page = 1; noMorePages = false;
        loadJobs();
        return rootView;
    }



    /**
     * Sends the same request as the active list with Type cancel and appends the returned page to
     * jobs. A fresh load needs jobs emptied and page set to 1 first, as onCreateView does.
     */
    public final void loadJobs() {
        ApiClient.showProgress(getActivity(), "Please Wait");
        JsonObject params = new JsonObject();
        params.addProperty("DriverId", String.valueOf(session.preferences.getInt("driverId", 0)));
        params.addProperty("Type", "cancel");
        params.addProperty("PageNo", page);
        params.addProperty("PageSize", 10);
        ApiClient.getService(getContext()).getJobs(params.toString()).enqueue(new Callback<List<RideJob>>() {
            @Override
            public void onResponse(Call<List<RideJob>> call, Response<List<RideJob>> response) {
                boolean successful = response.isSuccessful();
                // The progress dialog is hidden for every response; an unsuccessful one then shows
                // nothing more.
                ApiClient.hideProgress();
                if (successful) {
                    List<RideJob> data = response.body();
                    switch (response.code()) {
                        case 200:
                            // Fewer than ten jobs marks the last page: 4 jobs on page 3 sets
                            // noMorePages.
                            if (data.size() == 0 || data.size() < 10)
                                noMorePages = true;
                            jobs.addAll(data);
                            // An empty first page shows the empty view; an empty later page leaves
                            // the rows already shown.
                            if (jobs.size() == 0) {
                                Log.i("TAG", "onResponse: my jobs" + data.size());

                                jobsRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                jobsRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // Only page 1 builds the adapter and listener; later pages only
                                // notify, since their rows are already in jobs.
                                if (page == 1) {
                                    adapter = new CancelledRidesAdapter(jobs, CancelledJobsFragment.this);
                                    jobsRecyclerView.setAdapter(adapter);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    jobsRecyclerView.setLayoutManager(linearLayoutManager);
                                    scrollListener = new CancelledJobsScrollListener(CancelledJobsFragment.this, linearLayoutManager);
                                    // register the scroll listener that loads the next page
                                    jobsRecyclerView.addOnScrollListener(scrollListener);
                                } else
                                    // notify the adapter that its data changed
                                    adapter.notifyDataSetChanged();
                            }
                            break;
                        // Any other success code only shows a toast and leaves jobs unchanged.
                        default:
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<RideJob>> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                ApiClient.hideProgress();
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the progress dialog when the fragment leaves the screen so it does not stay up
        // over another screen.
        ApiClient.hideProgress();
        // marks the base lifecycle call as done
        super.onPause();
    }

    @Override
    public void onItemAction(int position, TextView location, TextView date, ImageView container, ImageView rider) {
        Intent intent = new Intent(getActivity(), CancelledRideActivity.class);
        intent.putExtra("obj", jobs.get(position));
        startActivity(intent);
    }


}

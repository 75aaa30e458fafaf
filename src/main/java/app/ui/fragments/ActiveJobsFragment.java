/*
 * Shows the driver's active ride jobs in a list that loads ten at a time from the jobs service.
 * Each onResume empties the list, sets page back to 1 and calls loadJobs. The first page's
 * response builds the adapter, a new layout manager and an ActiveJobsScrollListener, which raises
 * page and calls loadJobs again as the user scrolls, until a short page sets noMorePages. Tapping
 * a ride records its position and opens ActiveRideActivity with that job. A result with request
 * code 555 and RESULT_OK removes the job at the recorded position.
 */
package app.ui.fragments;

import android.app.Activity;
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
import com.ixdalin.doh.activities.ActiveRideActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.rides.ActiveRidesAdapter;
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

public class ActiveJobsFragment extends Fragment implements OnRideActionListener {

    public RecyclerView jobsRecyclerView;
    /**
     * Every page is appended to this list; the adapter built for page 1 is given this list and is
     * only notified after later pages.
     */
    public List<RideJob> jobs = new ArrayList<>();
    /**
     * Null until the first non-empty page-1 response creates it, which is why onResume checks for
     * null before notifying.
     */
    public ActiveRidesAdapter adapter;
    /**
     * Created in onCreateView; loadJobs reads driverId from its preferences, with 0 when none is
     * stored.
     */
    public SessionManager session;
    /**
     * Shown in place of the list when the accumulated jobs list is still empty after a response.
     */
    public TextView emptyView;
    /**
     * Page number sent as PageNo; starts at 1, reset to 1 when a ride is opened or the list reloads,
     * and incremented only by the scroll listener.
     */
    public int page = 1;
    /**
     * Set once a page returns fewer than ten jobs, so no further pages load until the list reloads.
     */
    public boolean noMorePages = false;
    /**
     * Replaced on each page-1 load, and the old one is removed first, so only one listener
     * requests further pages.
     */
    public EndlessScrollListener scrollListener;

    /**
     * Left empty: the framework recreates fragments through a public no-argument constructor.
     */
    public ActiveJobsFragment() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result is ignored; the list is redrawn whole after the
        // removal.
        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            Log.d("CancelFragment", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
            Toast.makeText(getActivity(), "jvvvj", Toast.LENGTH_SHORT).show();
            jobs.remove(selectedPosition);
            // notify the adapter that its data changed
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing is loaded here; the first load comes from onResume, which runs after the view
        // exists.
        View rootView = inflater.inflate(R.layout.active_fragment, container, false);
        jobsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_active);
        // This layout manager is replaced by the one built on a page-1 response, which is the one
        // the scroll listener watches.
        jobsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        jobsRecyclerView.setHasFixedSize(true);
        jobsRecyclerView.setItemAnimator(new RideItemAnimator());
        session = new SessionManager(getActivity());
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    /**
     * Requests page number page of active jobs for the stored driver and appends the result to
     * jobs. It never clears jobs itself, so a fresh load needs jobs emptied and page set to 1
     * first, as onResume does; the scroll listener calls it after raising page.
     */
    public final void loadJobs() {
        ApiClient.showProgress(getActivity(), "Please Wait");
        JsonObject params = new JsonObject();
        // DriverId is sent as a string, while PageNo and PageSize are sent as numbers.
        params.addProperty("DriverId", String.valueOf(session.preferences.getInt("driverId", 0)));
        params.addProperty("Type", "Active");
        params.addProperty("PageNo", page);
        params.addProperty("PageSize", 10);
        Log.i("TAG", "getMyJobs: driver id " + String.valueOf(session.preferences.getInt("driverId", 0)));
        ApiClient.getService(getContext()).getJobs(params.toString()).enqueue(new Callback<List<RideJob>>() {
            @Override
            public void onResponse(Call<List<RideJob>> call, Response<List<RideJob>> response) {
                // The progress dialog is hidden for every response; an unsuccessful one then shows
                // nothing more.
                boolean successful = response.isSuccessful();
                ApiClient.hideProgress();
                if (successful) {
                    List<RideJob> data = response.body();
                    switch (response.code()) {
                        case 200:
                            // A page shorter than ten ends paging: 7 jobs on page 2 sets
                            // noMorePages, and the scroll listener then stops asking. The zero
                            // test is already covered by the less-than-ten test.
                            if (data.size() == 0 || data.size() < 10)
                                noMorePages = true;
                            jobs.addAll(data);
                            // The test is on the whole accumulated list, so an empty later page
                            // keeps the rows already shown.
                            if (jobs.size() == 0) {
                                Log.i("TAG", "onResponse: my jobs" + data.size());

                                jobsRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                jobsRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // Page 1 builds adapter, layout manager and listener afresh; later
                                // pages only notify, since their rows are already in jobs.
                                if (page == 1) {
                                    adapter = new ActiveRidesAdapter(jobs, ActiveJobsFragment.this);
                                    jobsRecyclerView.setAdapter(adapter);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    jobsRecyclerView.setLayoutManager(linearLayoutManager);
                                    jobsRecyclerView.removeOnScrollListener(scrollListener);
                                    scrollListener = new ActiveJobsScrollListener(ActiveJobsFragment.this, linearLayoutManager);
                                    // register the scroll listener that loads the next page
                                    jobsRecyclerView.addOnScrollListener(scrollListener);
                                } else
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
                // Any exception thrown while reporting the failure is caught and printed, so the
                // callback itself does not throw.
                try {
                    t.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    ApiClient.hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // marks the base lifecycle call as done
        super.onResume();
        // The list is emptied and the adapter told before the fetch, so old rows do not show while
        // it runs.
        jobs.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        page = 1; noMorePages = false;
        loadJobs();
    }

    @Override
    public void onPause() {
        // Hides the progress dialog when the fragment leaves the screen so it does not stay up
        // over another screen.
        ApiClient.hideProgress();
        super.onPause();
    }

    /**
     * Position of the last tapped ride, read by onActivityResult to choose the job to remove.
     */
    public int selectedPosition = 0;

    @Override
    public void onItemAction(int position, TextView location, TextView date, ImageView container, ImageView rider) {
        // If anything here throws, such as a position outside jobs, the error is printed and the
        // activity is not started.
        try {
            selectedPosition = position;
            Intent intent = new Intent(getActivity(), ActiveRideActivity.class);
            intent.putExtra("obj", jobs.get(position));
            page = 1;
            jobs.clear();
            adapter.notifyDataSetChanged();
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

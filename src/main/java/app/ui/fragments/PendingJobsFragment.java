/*
 * Shows the driver's pending jobs in a paged list. Each request sends the stored driver id, type
 * Pending, the page number and a page size of 10; results are appended to the jobs list, and the
 * first page creates the adapter and attaches a LoadMoreListener that asks for later pages.
 * Tapping a job opens the pending-ride screen with that job, and an OK result removes it from the
 * list. pageNo, noMoreJobs and jobs are public because LoadMoreListener reads and changes them.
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

import app.adapter.rides.ListRidesAdapter;
import app.adapter.rides.OnRideActionListener;
import app.adapter.rides.RideItemAnimator;
import app.data.models.RideJob;
import app.utils.EndlessScrollListener;
import app.utils.SessionManager;
import com.ixdalin.doh.R;
import com.ixdalin.doh.activities.MyRidePendingActivity;
import com.google.gson.JsonObject;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PendingJobsFragment extends Fragment implements OnRideActionListener {
    public EndlessScrollListener scrollListener;
    public SessionManager sessionManager;
    /**
     * Set when a page comes back with fewer than 10 jobs; LoadMoreListener checks it before asking
     * for the next page.
     */
    public boolean noMoreJobs = false;
    /**
     * One-based page number sent as PageNo; LoadMoreListener increments it before each further
     * load.
     */
    public int pageNo=1;

    /**
     * Position of the job last opened, used to remove that row when the pending-ride screen
     * returns OK.
     */
    public int selectedPosition=0;
    /**
     * The same list instance is handed to the adapter, so appends and removals here appear once
     * the adapter is notified.
     */
    public List<RideJob> jobs = new ArrayList<>();
    public RecyclerView jobsRecycler;
    public ListRidesAdapter jobsAdapter;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pending_fragment, container, false);

        jobsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerview_pending);
        // This manager is replaced when the first page arrives, so the scroll listener and the
        // recycler share one manager.
        jobsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        jobsRecycler.setHasFixedSize(true);
        jobsRecycler.setItemAnimator(new RideItemAnimator());

        sessionManager=new SessionManager(getActivity());
        emptyView=(TextView)rootView.findViewById(R.id.emptyView);

        // This runs on each view creation, so a recreated view starts again from the first page.
        jobs.clear(); pageNo = 1; noMoreJobs = false;
        loadPendingJobs();

        return rootView;
    }

    public final void loadPendingJobs() {
        ApiClient.showProgress(getActivity(), "Please Wait");
        JsonObject params = new JsonObject();
        // Driver id comes from saved preferences, defaulting to 0 when none is stored, and is sent
        // as a string while PageNo and PageSize are numbers.
        params.addProperty("DriverId", String.valueOf(sessionManager.preferences.getInt("driverId", 0)));
        params.addProperty("Type", "Pending");
        params.addProperty("PageNo", pageNo);
        // This size must match the check in onResponse that treats a shorter page as the last one.
        params.addProperty("PageSize", 10);
        // Logs only whether a token is stored, never the token itself.
        Log.i("TAG", "getMyJobs: TOKEN present = " + !sessionManager.preferences.getString("auth_token", "").isEmpty());
        ApiClient.getService(getContext()).getJobs(params.toString()).enqueue(new Callback<List<RideJob>>() {
            @Override
            public void onResponse(Call<List<RideJob>> call, Response<List<RideJob>> response) {
                boolean successful = response.isSuccessful();
                // The dialog is hidden for any HTTP reply, before the body is examined.
                ApiClient.hideProgress();
                if (successful) {
                    List<RideJob> jobsList = response.body();
                    if (response.raw().code() == 200) {
                        // Example: a page of 7 jobs, or of 0, sets noMoreJobs; a page of exactly
                        // 10 leaves it false, so one more request may return an empty page.
                        if (jobsList.size() == 0 || jobsList.size() < 10) {
                            noMoreJobs = true;
                        }

                        jobs.addAll(jobsList);

                        // Checks the accumulated list, not this page, so an empty later page keeps
                        // the jobs already shown.
                        if (jobs.size() == 0) {
                            Log.i("TAG", "onResponse: my jobs" + jobsList.size());
                            jobsRecycler.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            jobsRecycler.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // The first page builds the adapter around jobs and attaches the
                            // scroll listener; later pages only notify, since the adapter already
                            // holds the same list.
                            if (pageNo == 1) {
                                jobsAdapter = new ListRidesAdapter(jobs, PendingJobsFragment.this);
                                jobsRecycler.setAdapter(jobsAdapter);


                                // Replaces the manager set in onCreateView so the new listener
                                // tracks the manager the recycler actually uses.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                jobsRecycler.setLayoutManager(layoutManager);
                                scrollListener = new LoadMoreListener(PendingJobsFragment.this, layoutManager);
                                jobsRecycler.addOnScrollListener(scrollListener);
                            } else {
                                // tell the adapter that its data set changed
                                jobsAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // Reached for a successful status other than 200, such as 204; an
                        // unsuccessful status shows no message at all.
                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<RideJob>> call, Throwable t) {
                t.printStackTrace();
                // The toast only shows while the fragment is still added, so a failure after
                // leaving the screen shows nothing.
                if (isAdded()) {
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Hidden after the toast check, so the dialog closes even when the fragment is no
                // longer added.
                ApiClient.hideProgress();
            }
        });
    }

    @Override
    public void onItemAction(int position, TextView location, TextView date, ImageView container, ImageView rider) {
        // The RideJob is passed whole as a Serializable extra under "obj".
        Intent intent=new Intent(getActivity(), MyRidePendingActivity.class);
        intent.putExtra("obj",jobs.get(position));
        selectedPosition = position;
        // Request code 555 must match the check in onActivityResult.
        startActivityForResult(intent,555);
    }


    @Override
    public void onResume() {
        // lifecycle bookkeeping of the base fragment
        super.onResume();

    }

    @Override
    public void onPause() {
        // Closes any progress dialog left showing when the screen goes to the background.
        ApiClient.hideProgress();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the pending-ride screen removes a job; any other result leaves the
        // list unchanged.
        if (requestCode == 555) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Log.d("CancelFragment", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                    // Removes the row at the position saved in onItemAction; an
                    // IndexOutOfBoundsException here is caught and only logged.
                    jobs.remove(selectedPosition);
                    jobsAdapter.notifyDataSetChanged();
                    // Mirrors the empty-state switch in onResponse once the last job has been
                    // removed.
                    if (jobs.size() == 0) {
                        jobsRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }
}

/*
 * Shows the driver's completed ride jobs in a paged list, fetching ten jobs per request from the
 * jobs service. onCreateView resets the paging state and requests page one. loadCompletedJobs
 * appends each reply to the shared jobs list, which is the list the adapter displays. On the first
 * page it also installs the adapter, a layout manager and a CompleteScrollListener, which raises
 * pageNo and calls loadCompletedJobs again until lastPage is set. Tapping a row opens
 * CompleteRideActivity with that job.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.rides.CompletedRidesAdapter;
import app.adapter.rides.OnRideActionListener;
import app.adapter.rides.RideItemAnimator;
import app.data.models.RideJob;

import com.ixdalin.doh.R;
import com.ixdalin.doh.activities.CompleteRideActivity;
import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.utils.EndlessScrollListener;
import app.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteFragment extends Fragment implements OnRideActionListener {


    /**
     * Created when the first page arrives, with that page's layout manager; it triggers loading of
     * every later page.
     */
    public EndlessScrollListener scrollListener;

    /**
     * Every page is appended here, and the adapter is built on this same list, so later pages
     * appear after notifyDataSetChanged without building a new adapter.
     */
    public List<RideJob> jobs = new ArrayList<>();

    /**
     * The page to request next, starting at 1; CompleteScrollListener increments it before each
     * further load.
     */
    public int pageNo = 1;

    // Set once a page comes back with fewer than 10 jobs
    public boolean lastPage = false;
    @Override
    public void onPause() {
        // Dismisses the progress dialog so it does not stay on screen while the fragment is paused
        // with a request still pending.
        ApiClient.hideProgress();
        
        super.onPause();
    }

    @Override
    public void onResume() {
        
        super.onResume();
    }

    /**
     * Requests page pageNo of "Complete" jobs for the stored driver id, which defaults to 0 when
     * none is stored, and shows a progress dialog until a reply or failure arrives.
     */
    public final void loadCompletedJobs() {
       ApiClient.showProgress(getActivity(),"Please Wait");

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("DriverId", String.valueOf(session.preferences.getInt("driverId",0)));
        requestParams.addProperty("Type", "Complete");
        requestParams.addProperty("PageNo", pageNo);
        // The page size matches the threshold of 10 used in the reply to detect the last page.
        requestParams.addProperty("PageSize",10);
        Log.i("TAG", "getMyJobs: TOKEN [redacted]");
        Call<List<RideJob>> call = ApiClient.getService(getContext()).getJobs(requestParams.toString());
        call.enqueue(new Callback<List<RideJob>>() {
            @Override
            public void onResponse(Call<List<RideJob>> call, Response<List<RideJob>> response) {
                boolean successful = response.isSuccessful();
                // Progress is hidden for every response; an unsuccessful one then does nothing
                // else.
                ApiClient.hideProgress();
                if (successful) {
                    // This local list shadows the field, which is why the field is reached as
                    // CompleteFragment.this.jobs below.
                    List<RideJob> jobs = response.body();
                    if (response.code() == 200) {

                        // A short page ends paging. With 25 jobs the replies hold 10, 10 and 5,
                        // and the third sets lastPage so further scrolling loads nothing. When the
                        // total is a multiple of 10, one extra request returns 0 jobs before
                        // paging stops.
                        if (jobs.size() == 0 || jobs.size() < 10)
                            lastPage = true;

                        CompleteFragment.this.jobs.addAll(jobs);
                        // The check is on the accumulated list, so the empty view appears only
                        // when no page has returned any job.
                        if (CompleteFragment.this.jobs.size() == 0) {

                            Log.i("TAG", "onResponse: my jobs" + jobs.size());

                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                        } else {

                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            // Page one builds the adapter and the scroll listener. The listener
                            // gets the same layout manager the RecyclerView now uses, which
                            // replaces the one set in onCreateView.
                            if (pageNo == 1) {
                                adapter = new CompletedRidesAdapter(CompleteFragment.this.jobs, CompleteFragment.this);

                                recyclerView.setAdapter(adapter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                recyclerView.setLayoutManager(layoutManager);
                                scrollListener = new CompleteScrollListener(CompleteFragment.this, layoutManager);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                // Later pages reuse the existing adapter, which already holds the
                                // field list that was just extended.
                                adapter.notifyDataSetChanged();

                            }
                        }


                    } else {
                        // A successful reply with a 2xx code other than 200 is reported as an
                        // error, and its jobs are not added.
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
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

    public CompletedRidesAdapter adapter;
    public RecyclerView recyclerView;
    public SessionManager session;
    public TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup linearLayout = (ViewGroup) inflater.inflate(R.layout.complete_fragment, container, false);

        recyclerView = linearLayout.findViewById(R.id.recyclerview_complete);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new RideItemAnimator());

        session = new SessionManager(getActivity());
        emptyView = linearLayout.findViewById(R.id.emptyView);

        // A recreated view starts again from the first page.
        jobs.clear(); pageNo = 1; lastPage = false;
        // Because pageNo is back at 1, the reply builds a fresh adapter and scroll listener for
        // this newly inflated RecyclerView.
        loadCompletedJobs();

        return linearLayout;

    }


    @Override
    public void onItemAction(int i, TextView location, TextView date, ImageView container, ImageView rider) {
        Intent intent = new Intent(getActivity(), CompleteRideActivity.class);
        // The clicked job is stored under "obj". i indexes the shared jobs list, and that list
        // matches the adapter's positions because the adapter is built on it.
        intent.putExtra("obj", jobs.get(i));
        startActivity(intent);
    }
}

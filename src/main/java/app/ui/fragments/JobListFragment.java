/*
 * Shows a vertical, scrolling list of jobs that uses a custom item animator. The list is built
 * locally from ten Job entries that share one location icon, and no data is fetched. The adapter
 * receives a JobRowListener tied to this fragment to handle row actions.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;

import java.util.ArrayList;

import app.adapter.rides.JobsAdapter;
import app.adapter.rides.RideItemAnimator;
import app.items.jobs.Job;

public class JobListFragment extends Fragment {

    public RecyclerView recyclerView;
    public ArrayList<Job> jobs;
    public JobsAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.jobforme_fragment, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        TextView btnFilter = view.findViewById(R.id.btnFilter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Declares that adapter content changes do not alter the RecyclerView's own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new RideItemAnimator());

        jobs = new ArrayList<>();
        // Ten identical entries, each built only from the same drawable resource.
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));
        jobs.add(new Job(R.drawable.ic_baseline_location_on_70));

        // The adapter gets the context, the list built above and a row listener for this fragment.
        adapter = new JobsAdapter(getContext(), jobs, new JobRowListener(this));
        recyclerView.setAdapter(adapter);

        return view;
    }
}

/*
 * Lists Job objects as rows from item_my_jobs, one row per list entry. Tapping any row starts
 * JobDetailsPermActivity from the stored context with an intent that carries no extras, so every
 * row opens the same screen.
 */
package app.adapter.rides;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;
import com.ixdalin.doh.activities.JobDetailsPermActivity;

import java.util.List;

import app.items.jobs.Job;

public class JobsAdapter extends RecyclerView.Adapter {

    public List<Job> jobs;
    /**
     * Kept so the row click handler can start the details screen.
     */
    public Context context;

    public JobsAdapter(Context context, List<Job> jobs, OnRideActionListener listener) {
        this.jobs = jobs;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_jobs, viewGroup, false);
        return new JobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size alone; rows are not filled from the jobs.
        return jobs.size();
    }

    public class JobViewHolder extends RecyclerView.ViewHolder {

        public JobViewHolder(View itemView) {
            super(itemView);

            TextView tvTitle = itemView.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No job data or position is added to the intent.
                    Intent intent = new Intent(context, JobDetailsPermActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Row-action listener for the jobs list; its constructor keeps no reference to the fragment, and
 * onItemAction performs no action.
 */
package app.ui.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.rides.OnRideActionListener;

public class JobRowListener implements OnRideActionListener {
    public JobRowListener(JobListFragment jobListFragment) {
    }

    @Override
    public void onItemAction(int position, TextView location, TextView date, ImageView container, ImageView rider) {

    }
}

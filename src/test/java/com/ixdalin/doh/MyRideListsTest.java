package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.activities.DashboardTempActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragments.PendingJobsFragment;

/** Job 7: the My Rides tabs list the driver's jobs, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class MyRideListsTest extends AppTestBase {

    static String firstRow(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDropLocation)).getText().toString();
    }

    @Test
    public void pendingListsTenAPageAndScrollingLoadsTheShortLastPage() throws Exception {
        loginAs(1);
        DashboardTempActivity activity = openRidesTab(R.id.ic_Pending);
        RecyclerView list = waitForRows(activity, R.id.recyclerview_pending, 10);
        assertEquals("Booking Number: JB1001", firstRow(list));
        PendingJobsFragment pending = (PendingJobsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(!pending.noMoreJobs);

        list.scrollBy(0, 5000);
        waitForRows(activity, R.id.recyclerview_pending, 12);
        assertEquals(2, pending.pageNo);
        assertTrue(pending.noMoreJobs);
    }

    @Test
    public void activeCompleteAndCancelledTabsListTheirJobs() throws Exception {
        loginAs(1);
        DashboardTempActivity activity = openRidesTab(R.id.ic_Active);
        assertEquals("Booking Number: JB1013", firstRow(waitForRows(activity, R.id.recyclerview_active, 3)));
        activity.findViewById(R.id.ic_Complete).performClick();
        assertEquals("Booking Number: JB1016", firstRow(waitForRows(activity, R.id.recyclerview_complete, 2)));
        activity.findViewById(R.id.ic_Cancel).performClick();
        RecyclerView cancelled = waitForRows(activity, R.id.recyclerview_cancel, 2);
        assertEquals("Booking Number: JB1018",
                ((TextView) cancelled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtLocation)).getText().toString());
        assertEquals("Booking Time: 2024-06-05 10:30",
                ((TextView) cancelled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDateTime)).getText().toString());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        loginAs(2);
        DashboardTempActivity activity = openRidesTab(R.id.ic_Active);
        waitFor(() -> activity.findViewById(R.id.emptyView) != null
                && activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview_active).getVisibility());
    }
}

/*
 * Checks the My Rides tabs of the temporary dashboard: the pending, active, complete and cancelled
 * lists, paging by ten, the empty view, and that rebuilding a tab or coming back to the screen
 * lists each job once. Tests open a tab, wait until its RecyclerView holds a given number of rows
 * and read the first row's label. Scrolling far down asks for the next page, so twelve pending
 * rows come as ten and then two.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.ixdalin.doh.activities.DashboardTempActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.fragments.PendingJobsFragment;

/** Job 7: the My Rides tabs list the driver's jobs, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class MyRideListsTest extends AppTestBase {

    /**
     * Row 0 must already be laid out, or the view holder is null; in these lists its drop location
     * view carries the booking number label.
     */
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

        // A 5000-pixel scroll goes past the last row, so page two is fetched; after 12 rows pageNo
        // is 2 and noMoreJobs is true.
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
        // Cancelled rows put the booking number in txtLocation and the time in txtDateTime, so
        // firstRow does not fit this list.
        assertEquals("Booking Time: 2024-06-05 10:30",
                ((TextView) cancelled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDateTime)).getText().toString());
    }

    /** Destroys the shown tab's view and makes it again, as a return from the back stack does. */
    static void recreateTabView(DashboardTempActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment tab = manager.findFragmentById(R.id.fragment_container);
        // Detaching and then attaching with commitNow destroys and rebuilds the tab's view at
        // once, while the fragment instance and its fields are kept.
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
    }

    @Test
    public void aRecreatedTabViewListsEachJobOnce() throws Exception {
        loginAs(1);
        DashboardTempActivity activity = openRidesTab(R.id.ic_Pending);
        waitForRows(activity, R.id.recyclerview_pending, 10).scrollBy(0, 5000);
        waitForRows(activity, R.id.recyclerview_pending, 12);
        recreateTabView(activity);
        // the new view lists page one again, and its layout asks for page two at once
        waitForRows(activity, R.id.recyclerview_pending, 12);

        activity.findViewById(R.id.ic_Complete).performClick();
        waitForRows(activity, R.id.recyclerview_complete, 2);
        recreateTabView(activity);
        waitForRows(activity, R.id.recyclerview_complete, 2);

        activity.findViewById(R.id.ic_Cancel).performClick();
        waitForRows(activity, R.id.recyclerview_cancel, 2);
        recreateTabView(activity);
        waitForRows(activity, R.id.recyclerview_cancel, 2);
    }

    @Test
    public void activeRowsShowGreenOnlyOnceStartedAndAComebackReloadsFromPageOne() throws Exception {
        job("JB1013").addProperty("rideStartDateTime", "2024-06-12 08:05");
        // Nine copies of JB1014, numbered JB200 to JB208, raise the active list from 3 to 12 rows,
        // so it spans two pages.
        for (int i = 0; i < 9; i++) {
            JsonObject copy = job("JB1014").deepCopy();
            copy.addProperty("jobNo", "JB20" + i);
            server.data.getAsJsonArray("jobs").add(copy);
        }
        loginAs(1);
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<DashboardTempActivity> controller = Robolectric.buildActivity(DashboardTempActivity.class).setup();
        DashboardTempActivity activity = openRidesTab(controller, R.id.ic_Active);
        RecyclerView list = waitForRows(activity, R.id.recyclerview_active, 10);

        // a holder that showed the started JB1013, bound again to an unstarted ride
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        View container = holder.itemView.findViewById(R.id.imgContainer);
        assertTrue(container.getBackground() != null);
        // Binding row 1's ride into the holder that showed JB1013 must clear the background, so a
        // reused holder does not keep the started look.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(null, container.getBackground());

        list.scrollBy(0, 5000);
        waitForRows(activity, R.id.recyclerview_active, 12);
        // A pause and resume after page two loaded should reload from page one: ten rows headed by
        // JB1013.
        controller.pause().resume();
        assertEquals("Booking Number: JB1013", firstRow(waitForRows(activity, R.id.recyclerview_active, 10)));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        // Driver 2 is expected to have no active jobs, so the list is hidden and emptyView is
        // shown.
        loginAs(2);
        DashboardTempActivity activity = openRidesTab(R.id.ic_Active);
        waitFor(() -> activity.findViewById(R.id.emptyView) != null
                && activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview_active).getVisibility());
    }
}

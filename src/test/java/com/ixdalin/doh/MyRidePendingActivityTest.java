/*
 * Tests the pending job screen opened for result from the first row of the pending tab: accept,
 * refuse, an error reply, a tap during refresh, and leaving without deciding. The @Before method
 * logs in, taps row 0 (JB1001), keeps the IntentForResult the dashboard recorded and builds
 * MyRidePendingActivity from it. It also keeps the controller so a test can pause the screen.
 * assertResolvedAndRowRemoved hands the result back through receiveResult, because Robolectric
 * does not deliver it by itself, and expects the list to drop from ten rows to nine.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.activities.DashboardTempActivity;
import com.ixdalin.doh.activities.MyRidePendingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: accepting or refusing a pending job tapped in the list. */
@RunWith(RobolectricTestRunner.class)
public class MyRidePendingActivityTest extends AppTestBase {
    DashboardTempActivity dashboard;
    /**
     * The intent the dashboard started for result, reused when delivering the result back.
     */
    IntentForResult opened;
    ActivityController<MyRidePendingActivity> controller;
    MyRidePendingActivity activity;

    @Before
    public void tapFirstPendingRow() throws Exception {
        loginAs(1);
        dashboard = openRidesTab(R.id.ic_Pending);
        waitForRows(dashboard, R.id.recyclerview_pending, 10).findViewHolderForAdapterPosition(0).itemView.performClick();
        opened = shadowOf(dashboard).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(MyRidePendingActivity.class, opened.intent).setup();
        activity = controller.get();
    }

    /** The screen closed with RESULT_OK, and handing that back removes the row. */
    void assertResolvedAndRowRemoved() throws Exception {
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        waitForRows(dashboard, R.id.recyclerview_pending, 9);
    }

    @Test
    public void acceptAfterConfirmingMakesTheJobActive() throws Exception {
        assertEquals("JB1001", activity.jobNo.getText().toString());
        assertEquals("Drop Location", activity.clientDropoffLabel.getText().toString());
        activity.acceptButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Accept opens a confirmation dialog, and its btnOk goes on with the accept.
        confirm.findViewById(R.id.btnOk).performClick();
        assertResolvedAndRowRemoved();
        assertEquals("Active", job("JB1001").get("state").getAsString());
    }

    @Test
    public void refuseCancelsTheJob() throws Exception {
        activity.refuseButton.performClick();
        assertResolvedAndRowRemoved();
        assertEquals("Cancelled", job("JB1001").get("state").getAsString());
    }

    @Test
    public void anErrorReplyToAcceptKeepsTheScreenOpen() throws Exception {
        // With an expired token the accept gets an error reply, so the screen must stay open and
        // the job must stay Pending.
        prefs().edit().putString("auth_token", "expired").commit();
        activity.acceptButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("Pending", job("JB1001").get("state").getAsString());
    }

    @Test
    public void aRowTappedWhileTheListRefreshesOpensNothing() throws Exception {
        activity.refuseButton.performClick();
        waitFor(() -> activity.isFinishing());
        // The row view is taken before the result is delivered, so the click lands on a row of a
        // list that is being reloaded.
        View row = ((RecyclerView) dashboard.findViewById(R.id.recyclerview_pending)).findViewHolderForAdapterPosition(0).itemView;
        shadowOf(dashboard).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        row.performClick();
        // No activity is started, so a tap during the refresh is dropped.
        assertNull(shadowOf(dashboard).getNextStartedActivityForResult());
    }

    @Test
    public void leavingUndecidedRefusesQuietly() throws Exception {
        // Only pausing the screen, with no button pressed, is enough for the job to end up
        // cancelled on the backend.
        controller.pause();
        waitFor(() -> job("JB1001").get("state").getAsString().equals("Cancelled"));
    }
}

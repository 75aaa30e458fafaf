/*
 * Drives the completed and cancelled ride detail screens from the My Rides tabs of the temporary
 * dashboard, checking what they show and what reaches the backend. Each test taps a row only after
 * the list has loaded. It then builds the detail activity from the intent the dashboard tried to
 * start, because Robolectric records started activities instead of launching them. The feedback
 * test submits through the dialog and then reads the stored job back to see that the rating and
 * reason were saved.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.ixdalin.doh.activities.CancelledRideActivity;
import com.ixdalin.doh.activities.CompleteRideActivity;
import com.ixdalin.doh.activities.DashboardTempActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 and 11: a completed job with its feedback, and a cancelled job. */
@RunWith(RobolectricTestRunner.class)
public class CompleteRideActivityTest extends AppTestBase {

    @Before
    public void login() {
        loginAs(1);
    }

    /**
     * Waits for both completed rows before tapping, since findViewHolderForAdapterPosition gives
     * null for a row not yet laid out. It then waits until reasonLabels is set, so the feedback
     * dialog opens with its spinner filled.
     */
    CompleteRideActivity openCompleteRow(int position) throws Exception {
        DashboardTempActivity dashboard = openRidesTab(R.id.ic_Complete);
        waitForRows(dashboard, R.id.recyclerview_complete, 2).findViewHolderForAdapterPosition(position).itemView.performClick();
        CompleteRideActivity activity = Robolectric.buildActivity(CompleteRideActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.reasonLabels != null);
        return activity;
    }

    @Test
    public void outstationJobDetailsAndFeedbackWithAReasonFromTheBackend() throws Exception {
        // Row 1 is JB1017, an outstation job, so the number-of-days block is expected to be
        // visible.
        CompleteRideActivity activity = openCompleteRow(1);
        assertEquals("JB1017", activity.jobNumberText.getText().toString());
        assertEquals(job("JB1017").get("visitLocation").getAsString(), activity.dropOffText.getText().toString());
        assertEquals(View.VISIBLE, activity.noOfDaysLayout.getVisibility());

        activity.feedbackButton.performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        Spinner reasons = feedback.findViewById(R.id.ddlReason);
        assertEquals(4, reasons.getCount());
        ((RatingBar) feedback.findViewById(R.id.ratingBar2)).setRating(4);
        reasons.setSelection(1);
        // Idling the main looper delivers the spinner's selection callback before the submit tap,
        // so the chosen reason is in place when the request is built.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.btnAction).performClick();
        // The stored job is read only once the activity is finishing, which marks that the submit
        // finished.
        waitFor(activity::isFinishing);
        assertEquals("Driver arrived late", job("JB1017").get("feedback").getAsString());
        assertEquals(4.0, job("JB1017").get("rating").getAsDouble(), 0);
    }

    @Test
    public void jobWithFeedbackShowsItReadOnly() throws Exception {
        // Row 0 already carries feedback, so the screen shows it as text and hides the button
        // rather than offering a new rating.
        CompleteRideActivity activity = openCompleteRow(0);
        assertEquals(View.VISIBLE, activity.feedbackLayout.getVisibility());
        assertEquals("Excellent service", activity.feedbackText.getText().toString());
        assertEquals(View.GONE, activity.feedbackButton.getVisibility());
    }

    @Test
    public void cancelledJobShowsItsDetails() throws Exception {
        DashboardTempActivity dashboard = openRidesTab(R.id.ic_Cancel);
        waitForRows(dashboard, R.id.recyclerview_cancel, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        CancelledRideActivity activity = Robolectric.buildActivity(CancelledRideActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertEquals("JB1018", activity.jobNoText.getText().toString());
        assertEquals(job("JB1018").get("clientName").getAsString(), activity.clientNameText.getText().toString());
        assertEquals("Cancelled", activity.bookingStatusText.getText().toString());
    }
}

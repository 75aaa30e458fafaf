/*
 * Opens the plans screen from drawer item 5 of the temporary dashboard and builds it from the
 * intent the dashboard started. It then checks the plan spinner, the details shown for the chosen
 * plan and the toast from the proceed button.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdalin.doh.activities.DashboardTempActivity;
import com.ixdalin.doh.activities.PayOnlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the plans (pay online) screen from drawer item 5 of the temporary dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PayOnlineActivityTest extends AppTestBase {

    @Test
    public void plansLoadPickingOneShowsItsDetailsAndProceedIsUnderDevelopment() throws Exception {
        loginAs(1);
        DashboardTempActivity dashboard = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        tapDrawerItem(dashboard, 5);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PayOnlineActivity.class.getName(), next.getComponent().getClassName());
        PayOnlineActivity activity = Robolectric.buildActivity(PayOnlineActivity.class, next).setup().get();

        // Polls until the spinner has an adapter, which marks the plan list as loaded, before
        // reading its count.
        waitFor(() -> activity.planSpinner.getAdapter() != null);
        assertEquals(3, activity.planSpinner.getCount());
        assertEquals("Silver", activity.planSpinner.getItemAtPosition(0));
        assertEquals("Gold", activity.planSpinner.getItemAtPosition(1));
        assertEquals("Platinum", activity.planSpinner.getItemAtPosition(2));

        // Choosing index 1, Gold, and idling the main looper runs the selection callback that
        // fills the price, duty type, transmission, duties and validity.
        activity.planSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The price is shown with a rupee sign and a space before the amount.
        assertEquals("₹ 2499", activity.planPrice.getText().toString());
        assertEquals("Local, Outstation", activity.dutyTypeText.getText().toString());
        assertEquals("Manual, Automatic", activity.transmissionText.getText().toString());
        assertEquals("50", activity.noOfDutiesText.getText().toString());
        assertEquals("90", activity.validityText.getText().toString());

        // Proceed shows only a toast, and the test checks no further screen.
        activity.proceedButton.performClick();
        assertEquals("Under Development", ShadowToast.getTextOfLatestToast());
    }
}

package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixdalin.doh.activities.DashboardTempActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragments.ReferDriverFragment;

/** Job 14: referring a driver from drawer item 6 of the temporary dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ReferDriverFragmentTest extends AppTestBase {
    ReferDriverFragment refer;

    @Before
    public void open() throws Exception {
        loginAs(1);
        DashboardTempActivity activity = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        tapDrawerItem(activity, 6);
        refer = (ReferDriverFragment) activity.getSupportFragmentManager().findFragmentByTag("REFER_FRAGMENT");
        waitFor(() -> refer.branchSpinner.getAdapter() != null);
    }

    void submit(String name, String mobile) {
        refer.nameInput.setText(name);
        refer.mobileInput.setText(mobile);
        refer.saveButton.performClick();
    }

    @Test
    public void referralIsSentWithTheChosenBranch() throws Exception {
        assertEquals(3, refer.branchSpinner.getCount());
        assertEquals("Mumbai", refer.branchSpinner.getItemAtPosition(1));
        refer.branchSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        submit("Sunil Jadhav", "9012345678");
        waitFor(() -> dialogText(R.id.tvMsg).equals("Request submitted successfully"));

        assertEquals(3, server.data.getAsJsonArray("referrals").size());
        JsonObject sent = server.data.getAsJsonArray("referrals").get(2).getAsJsonObject();
        assertEquals("Sunil Jadhav", sent.get("DriverName").getAsString());
        assertEquals("9012345678", sent.get("DriverMobile").getAsString());
        assertEquals("Mumbai", sent.get("DriverLocation").getAsString());
        assertEquals(1, sent.get("RefereDriverId").getAsInt());
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        submit("", "9012345678");
        assertEquals("Enter driver name", ShadowToast.getTextOfLatestToast());
        submit("Sunil Jadhav", "");
        assertEquals("Enter driver mobile number", ShadowToast.getTextOfLatestToast());
        submit("Sunil Jadhav", "90123");
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(2, server.data.getAsJsonArray("referrals").size());
    }
}

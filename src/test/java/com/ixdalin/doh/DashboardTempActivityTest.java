/*
 * Tests the temporary driver's dashboard: summary counts and tab switching, token renewal,
 * blocking a driver who is not approved, back navigation, the update dialog and logout. open()
 * builds the activity, waits for the fragment tagged DASHBOARD_FRAGMENT and keeps it in dashboard.
 * Tests therefore call loginAs before open and read summary views only after waiting on
 * dashboard.stats. assertLoggedOutToRegister holds the checks both logout paths share: the
 * register screen is started, the session values are cleared and the dashboard finishes.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixdalin.doh.activities.DashboardTempActivity;
import com.ixdalin.doh.activities.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiClient;
import app.ui.fragments.DashboardTempFragment;
import app.ui.fragments.ProfileFragment;
import uz.jamshid.library.ExactRatingBar;

/** Jobs 4 and 5: the temporary driver's dashboard and logging out. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTempActivityTest extends AppTestBase {
    DashboardTempActivity activity;
    DashboardTempFragment dashboard;

    /**
     * The fragment may not be attached when setup returns, so its tag is polled before the cast.
     */
    void open() throws Exception {
        activity = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT") != null);
        dashboard = (DashboardTempFragment) activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT");
    }

    /**
     * Casts to TextView, so it fits only text views, such as the rating bar's children read below.
     */
    static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    void assertLoggedOutToRegister() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The defaults are the opposite of the expected values (true for loggedIn, null for the
        // token), so a missing key fails the check instead of passing it.
        assertFalse(prefs().getBoolean("loggedIn", true));
        assertEquals("", prefs().getString("auth_token", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void summaryLoadsAndTabsSwitchTheCounts() throws Exception {
        loginAs(1);
        // Seeding an old FCM token lets the test see it replaced once the dashboard sends a newer
        // one.
        prefs().edit().putString("fcm_token", "old-token").commit();
        open();
        waitFor(() -> dashboard.stats != null);
        assertEquals("Gold", text(dashboard.planTypeView));
        assertEquals("Subscribed Plan : Gold", text(dashboard.subPlanView));
        assertEquals("12", text(dashboard.byClientView));
        assertEquals("1", text(dashboard.goodRatingView));
        assertEquals("0", text(dashboard.badRatingView));
        // The rating bar's first five children are read as text and joined, so the expected value
        // is five star characters.
        assertEquals("★★★★★", text(dashboard.ratingBar.getChildAt(0)) + text(dashboard.ratingBar.getChildAt(1))
                + text(dashboard.ratingBar.getChildAt(2)) + text(dashboard.ratingBar.getChildAt(3)) + text(dashboard.ratingBar.getChildAt(4)));
        assertEquals(View.GONE, dashboard.byYouLayout.getVisibility());

        // Each tab button replaces the counts on show, so the same views hold different numbers
        // after each tap.
        dashboard.completeButton.performClick();
        assertEquals("2", text(dashboard.byYouView));
        assertEquals(View.GONE, dashboard.byClientLayout.getVisibility());
        dashboard.refuseButton.performClick();
        assertEquals("2", text(dashboard.byClientView));
        assertEquals("0", text(dashboard.byYouView));

        // the changed FCM token was uploaded, then saved
        waitFor(() -> !"old-token".equals(prefs().getString("fcm_token", null)));
        // Compared with driver 1's record on the backend, so a token that was saved locally but
        // never uploaded would fail.
        assertEquals(prefs().getString("fcm_token", null), driver(1).get("fcmToken").getAsString());
    }

    @Test
    public void expiredTokenIsRenewedAndTheSummaryReloads() throws Exception {
        loginAs(1);
        // the changed FCM token goes up with the expired token too, and is refused
        prefs().edit().putString("auth_token", "expired").putString("fcm_token", "old-token").commit();
        open();
        waitFor(() -> dashboard.stats != null && dashboard.stats.getStatus() != null);
        assertEquals("12", text(dashboard.byClientView));
        // The token has 36 characters instead of the 7 of "expired", so renewal stored a new one.
        assertEquals(36, prefs().getString("auth_token", "").length());
    }

    @Test
    public void driverNotApprovedIsBlockedAndTheDialogLogsOut() throws Exception {
        // Driver 2 is expected to be in Pending status, which brings up the blocking dialog.
        loginAs(2);
        open();
        waitFor(() -> dialogText(R.id.tvMsg).equals("Your current status is Pending, please contact to admin."));
        Dialog blocking = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so its button, which logs out, is the only way past it.
        assertFalse(shadowOf(blocking).isCancelable());
        blocking.findViewById(R.id.btnAction).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertLoggedOutToRegister();
    }

    @Test
    public void aRefusedLogoutClosesTheLoader() throws Exception {
        loginAs(2);
        open();
        waitFor(() -> dialogText(R.id.tvMsg).startsWith("Your current status is Pending"));
        // Expiring the token before the button tap makes the logout request be refused.
        prefs().edit().putString("auth_token", "expired").commit();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        // The loader is up while logout is in flight, and the wait until it becomes null shows
        // that the refused reply closes it.
        assertTrue(ApiClient.progressDialog.isShowing());
        waitFor(() -> ApiClient.progressDialog == null);
        // Drawer item 8 also logs out; with the token still expired it is refused too, so loggedIn
        // stays true.
        tapDrawerItem(activity, 8);
        waitFor(() -> ApiClient.progressDialog == null);
        assertTrue(prefs().getBoolean("loggedIn", false));
    }

    @Test
    public void backStepsThroughTheScreensOneAtATime() throws Exception {
        loginAs(1);
        open();
        tapDrawerItem(activity, 2);
        tapDrawerItem(activity, 1);
        // Each press pops one screen: profile, then the dashboard fragment, and only a third press
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        activity.onBackPressed();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashboardTempFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerAppVersionShowsTheUpdateDialog() throws Exception {
        // Setting versionCode to 8 in the backend data before the dashboard opens brings up the
        // update dialog, found by its btnAction view.
        server.data.addProperty("versionCode", 8);
        loginAs(1);
        open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnAction) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerLogoutEndsTheSession() throws Exception {
        loginAs(1);
        String token = prefs().getString("auth_token", null);
        open();
        tapDrawerItem(activity, 8);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertLoggedOutToRegister();
        // the backend revoked the token too
        prefs().edit().putString("auth_token", token).commit();
        // A 401 for the restored token shows that logout did more than clear local prefs.
        assertEquals(401, app.network.ApiClient.getService(context).getVersion().execute().code());
    }
}

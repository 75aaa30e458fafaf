/*
 * Tests the permanent driver's dashboard: its drawer, the fragment each item puts into the
 * container, and renewal of an expired auth token. open() builds the activity with an explicit
 * intent, and shown() reads whatever fragment fills R.id.container. Each test calls loginAs, then
 * open, then taps drawer items and checks shown().
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.activities.DashboardPermActivity;
import com.ixdalin.doh.activities.JobDetailsPermActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ui.fragments.JobListFragment;
import app.ui.fragments.JoiningStatusFragment;
import app.ui.fragments.PermDashboardFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.ReferDriverFragment;

/** Job 16: the permanent driver's dashboard (and job 6's token renewal from it). */
@RunWith(RobolectricTestRunner.class)
public class DashboardPermActivityTest extends AppTestBase {
    /**
     * Set by open(); tests read it only after calling open().
     */
    DashboardPermActivity activity;

    void open() {
        activity = Robolectric.buildActivity(DashboardPermActivity.class,
                new Intent(context, DashboardPermActivity.class)).setup().get();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerSwapsTheScreensAndItemSixCloses() {
        loginAs(1);
        open();
        assertTrue(shown() instanceof PermDashboardFragment);
        tapDrawerItem(activity, 2);
        assertTrue(shown() instanceof ProfileFragment);

        tapDrawerItem(activity, 3);
        assertTrue(shown() instanceof JobListFragment);
        RecyclerView rows = shown().getView().findViewById(R.id.recyclerview);
        // Idling for 100 ms runs pending main-thread work, so the list holds its ten rows before
        // they are counted and row 0 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(JobDetailsPermActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapDrawerItem(activity, 4);
        assertTrue(shown() instanceof ReferDriverFragment);
        tapDrawerItem(activity, 5);
        assertTrue(shown() instanceof JoiningStatusFragment);
        tapDrawerItem(activity, 1);
        assertTrue(shown() instanceof PermDashboardFragment);
        // Item 6 finishes the activity instead of swapping a fragment.
        tapDrawerItem(activity, 6);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredTokenIsRenewedAndTheProfileReloads() throws Exception {
        loginAs(1);
        // Storing "expired" before the activity opens means the profile load starts with an
        // expired token, so a filled profile shows that renewal worked.
        prefs().edit().putString("auth_token", "expired").commit();
        open();
        tapDrawerItem(activity, 2);
        ProfileFragment profile = (ProfileFragment) shown();
        waitFor(() -> profile.nameText.getText().toString().equals("Ramesh Kumar"));
        assertEquals("Approved", profile.statusText.getText().toString());
        String token = prefs().getString("auth_token", "");
        // The token has 36 characters, not the 7 of "expired", so the stored token was replaced.
        assertEquals(36, token.length());
    }
}

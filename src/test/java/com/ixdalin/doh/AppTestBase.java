package com.ixdalin.doh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.ixdalin.doh.activities.DashboardTempActivity;

import backend.BackendServer;

/**
 * Starts the backend stand-in on the port of the app's base URL for each test.
 */
public abstract class AppTestBase {
    protected Context context;
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The port comes from R.string.base_url, the same URL ApiClient builds its service on.
        server = BackendServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
    }

    /**
     * Runs after every test, so no server outlives its test.
     */
    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The same "DOH" file that ApiClient, OtpHelper and SessionManager use.
     */
    protected SharedPreferences prefs() {
        return context.getSharedPreferences("DOH", Context.MODE_PRIVATE);
    }

    /** The session that OTP verification leaves for that driver. */
    protected void loginAs(int driverId) {
        // commit, not apply, so the values are written before the next step runs.
        prefs().edit().putInt("driverId", driverId).putBoolean("loggedIn", true)
                .putString("auth_token", server.issueToken(driverId)).commit();
    }

    protected JsonObject job(String jobNo) {
        for (JsonElement job : server.data.getAsJsonArray("jobs")) {
            if (job.getAsJsonObject().get("jobNo").getAsString().equals(jobNo)) {
                return job.getAsJsonObject();
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no job " + jobNo);
    }

    protected JsonObject driver(int driverId) {
        for (JsonElement driver : server.data.getAsJsonArray("drivers")) {
            if (driver.getAsJsonObject().get("driverId").getAsInt() == driverId) {
                return driver.getAsJsonObject();
            }
        }
        throw new AssertionError("no driver " + driverId);
    }

    /** The text of a view of the latest dialog, "" while there is none. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Opens the drawer with the toolbar's button and taps its item at that position. */
    protected static void tapDrawerItem(Activity activity, int position) {
        // Every ImageButton child is clicked; the drawer toggle is one of them.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer opens on the main looper; 100 ms lets its animation and list layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView drawerList = activity.findViewById(R.id.drawer_list);
        // Scrolled first, because only rows that are laid out have a view holder; otherwise the
        // lookup returns null.
        drawerList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drawerList.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs whatever the tap queued, such as a fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens My Rides (drawer item 3) of the temporary dashboard on that chip's tab. */
    protected static DashboardTempActivity openRidesTab(int chipId) {
        return openRidesTab(Robolectric.buildActivity(DashboardTempActivity.class).setup(), chipId);
    }

    /** The same, in the activity of that controller. */
    protected static DashboardTempActivity openRidesTab(ActivityController<DashboardTempActivity> controller, int chipId) {
        DashboardTempActivity activity = controller.get();
        tapDrawerItem(activity, 3);
        // The chip picks the tab; idling lets its list request go out.
        activity.findViewById(chipId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the tab's list to show that many rows, then lays it out. */
    protected static RecyclerView waitForRows(DashboardTempActivity activity, int listId, int rows) throws InterruptedException {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            // The count must match exactly; more or fewer rows keep waiting until the timeout.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        // Lets the list lay out its rows so view holders exist to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(listId);
    }

    /** The date or time picker that a form of the activity shows. */
    protected static DialogFragment picker(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no picker is open.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
    }

    /** Presses the picker's OK, which hands its date or time to the form. */
    protected static void pressOk(DialogFragment picker) {
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Retrofit's replies arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // The sleep gives the network thread time to answer; idling then runs the callbacks it
            // posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

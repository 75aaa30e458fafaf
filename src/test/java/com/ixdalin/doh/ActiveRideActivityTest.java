/*
 * Robolectric tests of ActiveRideActivity against the BackendServer that the base class starts.
 * Each test logs in driver 1 and opens a row of the Active tab, then taps Start. It supplies a
 * selfie through the image picker's result and enters KM where asked. It then checks the buttons
 * and the job record the server stored. Replies arrive on the main looper, so checks on them go
 * through waitFor.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.ixdalin.doh.activities.ActiveRideActivity;
import com.ixdalin.doh.activities.DashboardTempActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 9: starting and ending an active job tapped in the list. */
@RunWith(RobolectricTestRunner.class)
public class ActiveRideActivityTest extends AppTestBase {
    ActiveRideActivity activity;

    void openActiveRow(int position) throws Exception {
        loginAs(1);
        DashboardTempActivity dashboard = openRidesTab(R.id.ic_Active);
        // The Active tab must show exactly three rows; tapping one starts ActiveRideActivity,
        // whose intent is then replayed into a fully set-up instance.
        waitForRows(dashboard, R.id.recyclerview_active, 3).findViewHolderForAdapterPosition(position).itemView.performClick();
        activity = Robolectric.buildActivity(ActiveRideActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Start, then a selfie from the camera picker, then Done. */
    void startWithSelfie() throws Exception {
        activity.startButton.performClick();
        Dialog selfie = ShadowDialog.getLatestDialog();
        selfie.findViewById(R.id.ivEdit).performClick();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(context.getCacheDir(), "selfie.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 640x480 JPEG is written to the cache dir, so a readable file stands behind
            // the returned Uri.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        selfie.findViewById(R.id.btnDone).performClick();
    }

    void enterKm(String km) {
        // Acts on the latest dialog, so it must follow the step that opens the KM dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etStartKM)).setText(km);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void dropDutyStartsWithSelfieAndKmThenEnds() throws Exception {
        openActiveRow(0);
        assertEquals("JB1013", activity.jobNoText.getText().toString());
        startWithSelfie();
        enterKm("1200");
        waitFor(() -> activity.endButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.startButton.getVisibility());
        assertNotNull(job("JB1013").get("rideStartDateTime").getAsString());
        assertEquals("1200", job("JB1013").get("startKM").getAsString());
        // The server keeps uploaded selfies by job number; a non-empty entry shows the image was
        // sent.
        assertFalse(server.data.getAsJsonObject("selfies").get("JB1013").getAsString().isEmpty());

        activity.endButton.performClick();
        enterKm("1350");
        // A successful end finishes the activity, so isFinishing marks the reply's arrival.
        waitFor(() -> activity.isFinishing());
        assertEquals("Complete", job("JB1013").get("state").getAsString());
        assertNotNull(job("JB1013").get("totalPayment").getAsString());
    }

    @Test
    public void localDutyAsksForNoKm() throws Exception {
        // Row 2 starts right after the selfie with no KM dialog, and the server records startKM as
        // 0; End likewise completes it without asking for KM.
        openActiveRow(2);
        assertEquals("JB1015", activity.jobNoText.getText().toString());
        startWithSelfie();
        waitFor(() -> activity.endButton.getVisibility() == View.VISIBLE);
        assertFalse(activity.selfieDialog.isShowing());
        assertEquals("0", job("JB1015").get("startKM").getAsString());
        activity.endButton.performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("Complete", job("JB1015").get("state").getAsString());
    }

    @Test
    public void noSelfieOrEmptyKmStartsNothing() throws Exception {
        openActiveRow(0);
        activity.startButton.performClick();
        // Done without a selfie must only toast; ivCancel then closes that dialog before a real
        // start.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        assertEquals("Please capture your selfie", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCancel).performClick();
        startWithSelfie();
        // An empty start KM is refused before any request: Start stays visible and the job gets no
        // startKM field.
        enterKm("");
        assertEquals("Please enter start KM", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());
        assertFalse(job("JB1013").has("startKM"));
    }
}

/*
 * Handles the server's reply to a booking-accept request from the pending-ride screen. A reply
 * body of exactly "Success" returns RESULT_OK with the screen's launching intent, sets the
 * screen's accepted flag and closes the screen. Any other body is shown as a toast, and a
 * transport failure shows a generic message. Every path first closes the progress indicator that
 * AcceptBookingListener opened before sending.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixdalin.doh.activities.MyRidePendingActivity;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptBookingCallback implements Callback<String> {

    private final MyRidePendingActivity activity;

    public AcceptBookingCallback(MyRidePendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null body, as on an error reply, is not "Success".
        String transResponse = response.body();
        ApiClient.hideProgress();

        if ("Success".equals(transResponse)) {
            // booking accepted successfully

            Toast.makeText(activity, "Booking accepted successfully", Toast.LENGTH_SHORT).show();

            // The intent that started this screen is handed back as the result data, so the extras
            // it was launched with go back with the result.
            Intent returnIntent = activity.getIntent();
            activity.setResult(Activity.RESULT_OK, returnIntent);
            // The flag is set before finish(), so it is already true while the activity shuts
            // down.
            activity.accepted = true;

            activity.finish();
        } else {
            // error occurred
            Toast.makeText(activity, transResponse != null ? transResponse : "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        ApiClient.hideProgress();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }
}

/*
 * Handles the reply to a submitted complaint for CompleteRideActivity, hiding the progress dialog
 * first on every path. A success toasts the server's reply text and finishes the activity. An
 * error status or a failed call toasts a generic message and leaves the screen open for another
 * try.
 */
package app.callbacks;

import android.widget.Toast;

import com.ixdalin.doh.activities.CompleteRideActivity;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a submitted complaint; on success it closes the screen, and with it the
 * feedback dialog.
 */
public class SubmitFeedbackCallback implements Callback<String> {

    private final CompleteRideActivity activity;

    public SubmitFeedbackCallback(CompleteRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        ApiClient.hideProgress();
        if (response.isSuccessful()) {
            // The String body is the reply as plain text, shown as is.
            Toast.makeText(activity, response.body(), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}

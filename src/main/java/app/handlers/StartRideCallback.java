/*
 * Handles the start-ride reply for ActiveRideActivity, closing the progress dialog on every path.
 * On a successful status it dismisses the selfie dialog and swaps the start button for the end
 * button, so only End can be tapped next. An error status or a failed call toasts a message and
 * leaves the selfie dialog and Start as they were.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ixdalin.doh.activities.ActiveRideActivity;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the start-ride reply: a started ride closes the selfie dialog and offers only End, as
 * onCreate shows one with a start time.
 */
public class StartRideCallback implements Callback<JsonObject> {

    private final ActiveRideActivity activity;

    public StartRideCallback(ActiveRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        ApiClient.hideProgress();
        if (response.isSuccessful()) {
            activity.selfieDialog.dismiss();
            Toast.makeText(activity, "Ride started", Toast.LENGTH_SHORT).show();
            activity.startButton.setVisibility(View.GONE);
            activity.endButton.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(activity, "Ride could not be started", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
        Toast.makeText(activity, "Ride could not be started", Toast.LENGTH_SHORT).show();
    }
}

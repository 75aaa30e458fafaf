/*
 * Handles the end-ride reply for ActiveRideActivity, closing the progress dialog first on every
 * path. A successful status toasts and finishes the activity. An error status or a failed call
 * toasts that the ride could not be ended and keeps the screen, so End can be tapped again.
 */
package app.handlers;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ixdalin.doh.activities.ActiveRideActivity;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the end-ride reply: an ended ride closes the screen, so the active list reloads.
 */
public class EndRideCallback implements Callback<JsonObject> {

    private final ActiveRideActivity activity;

    public EndRideCallback(ActiveRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        ApiClient.hideProgress();
        // The JsonObject body is not read; only the status decides.
        if (response.isSuccessful()) {
            Toast.makeText(activity, "Ride ended", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, "Ride could not be ended", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
        Toast.makeText(activity, "Ride could not be ended", Toast.LENGTH_SHORT).show();
    }
}

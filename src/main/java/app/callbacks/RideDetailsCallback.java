/*
 * Loads the complaint reasons into CompleteRideActivity. On a successful reply it rebuilds the two
 * lists and the two arrays, so index i of each refers to the same reason. On an error status or a
 * failed call, only the progress dialog closes and the fields keep what they held.
 */
package app.callbacks;

import com.ixdalin.doh.activities.CompleteRideActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.models.CancelReason;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the complaint reasons into the activity's parallel arrays reasonLabels and reasonIds.
 */
public class RideDetailsCallback implements Callback<List<CancelReason>> {

    private final CompleteRideActivity activity;

    public RideDetailsCallback(CompleteRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<CancelReason>> call, Response<List<CancelReason>> response) {
        ApiClient.hideProgress();
        if (response.isSuccessful()) {
            // New lists each time, so a second load replaces the earlier reasons instead of
            // appending to them.
            activity.reasonOptions = new ArrayList<>();
            activity.reasonOptionIds = new ArrayList<>();
            for (CancelReason reason : response.body()) {
                activity.reasonOptions.add(reason.getReason());
                activity.reasonOptionIds.add(reason.getReasonId());
            }
            // The arrays are taken only after the loop, so they hold every reason in reply order,
            // and reasonLabels[i] goes with reasonIds[i].
            activity.reasonLabels = activity.reasonOptions.toArray();
            activity.reasonIds = activity.reasonOptionIds.toArray();
        }
    }

    @Override
    public void onFailure(Call<List<CancelReason>> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
    }
}

/*
 * Compares the device's current FCM registration token with the stored one and uploads it for the
 * stored driver id only when the two differ. FcmTokenUploadCallback updates the stored copy only
 * after the server accepts the upload. A failed upload therefore leaves the tokens different, and
 * the next dashboard creation tries again.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import app.network.ApiClient;
import retrofit2.Call;

public class FcmTokenListener implements OnCompleteListener<String> {
    public final DashboardTempFragment fragment;
    /**
     * The token last stored in the session, not the freshly fetched one.
     */
    public final String token;


    public FcmTokenListener(DashboardTempFragment dashboardTempFragment, String key) {
        this.fragment = dashboardTempFragment;
        this.token = key;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {
        // A failed fetch logs the exception and sends nothing.
        if (!task.isSuccessful()) {
            Log.w("DashboardTempFragment", "Fetching FCM registration token failed", task.getException());
            return;
        }
        // Get new FCM registration token
        String newToken = task.getResult();
        boolean tokenIdentical = newToken.equals(this.token);
        Log.i("DashboardTempFragment", "onComplete: ");
        if (!tokenIdentical) {
            try {
                // Any exception here is caught and printed, for example one from getContext
                // returning null after the fragment detaches.
                SharedPreferences sharedPreferences = fragment.getContext().getSharedPreferences("DOH", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                JsonObject params = new JsonObject();
                params.addProperty("driverId", String.valueOf(sharedPreferences.getInt("driverId", 0)));
                // The new token is sent under the "deviceIP" key, together with the driver id read
                // from the "DOH" preferences.
                params.addProperty("deviceIP", newToken);
                Call<String> tokenReq = ApiClient.getService(fragment.getContext()).uploadFcmToken(params.toString());

                tokenReq.enqueue(new FcmTokenUploadCallback(fragment, newToken));


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Log.d("DashboardTempFragment", newToken);
    }


}

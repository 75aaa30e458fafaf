package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import app.data.models.AuthToken;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend for a fresh auth token for the stored driver, stores it as "auth_token", then
 * tells the listener. Runs after the OTP is verified and whenever a request answers 401.
 */
public class OtpHelper {

    /**
     * The request starts in the constructor, so creating an instance is the call; the object holds
     * nothing.
     */
    public OtpHelper(Context context, final OtpVerifiedListener listener) {
        final SharedPreferences preferences = context.getSharedPreferences("DOH", Context.MODE_PRIVATE);
        JsonObject params = new JsonObject();
        // A missing driverId sends 0.
        params.addProperty("DriverId", preferences.getInt("driverId", 0));
        ApiClient.getService(context).getAuthToken(params.toString()).enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                // Only a success stores the token and calls back; errors and failures never reach
                // the listener.
                if (response.isSuccessful()) {
                    // commit writes at once, so the interceptor sees the new token on any request
                    // the listener makes.
                    preferences.edit().putString("auth_token", response.body().getToken()).commit();
                    listener.onVerified();
                }
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}

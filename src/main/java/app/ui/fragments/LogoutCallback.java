/*
 * Handles the logout reply sent from the status dialog's button. When the reply's status is "213",
 * it marks the driver as logged out, clears the auth token, opens RegisterActivity and finishes
 * the host activity.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixdalin.doh.activities.RegisterActivity;

import app.data.models.OtpResponse;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutCallback implements Callback<OtpResponse> {
    public final DashboardTempFragment fragment;

    public LogoutCallback(DashboardTempFragment dashboardTempFragment) {
        this.fragment = dashboardTempFragment;
    }

    @Override
    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
        // Progress is hidden for every reply. Any other status, an unsuccessful response or a
        // failure changes nothing else.
        ApiClient.hideProgress();
        if (response.isSuccessful()) {
            OtpResponse otpResponse = response.body();
            if (otpResponse.getStatus().equals("213")) {
                // Writes to the "DOH" preferences file, committing each change synchronously
                // before the next screen starts.
                SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("DOH", Context.MODE_PRIVATE).edit();
                editor.putBoolean("loggedIn", false);
                editor.commit();
                editor.putString("auth_token", "");
                editor.commit();
                Intent replaceIntent = new Intent(fragment.getActivity(), RegisterActivity.class);
                fragment.startActivity(replaceIntent);
                fragment.getActivity().finish();
                return;
            }
        }
    }

    @Override
    public void onFailure(Call<OtpResponse> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
    }
}

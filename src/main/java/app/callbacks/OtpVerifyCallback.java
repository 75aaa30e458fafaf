/*
 * Handles the reply to an OTP verification request. A successful reply is stored on the activity
 * as otpResponse. If its status is "Success", an OtpHelper is created with a listener whose
 * onVerified saves the login flag, driver id and mobile number to the session and then opens the
 * dashboard, clearing the activity stack. Any other status shows "Invalid OTP", and a transport
 * failure shows a generic error.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.ixdalin.doh.activities.DashboardTempActivity;
import com.ixdalin.doh.activities.OTPVerificationActivity;

import app.data.models.OtpResponse;
import app.util.OtpHelper;
import app.util.OtpVerifiedListener;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerifyCallback implements Callback<OtpResponse> {

    private final OTPVerificationActivity activity;

    public OtpVerifyCallback(OTPVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
        boolean successful = response.isSuccessful();
        OtpResponse otpResponse;

        ApiClient.hideProgress();
        if (successful) {
            // The reply is kept on the activity because the listener reads the driver id and
            // mobile number from activity.otpResponse, not from this local variable.
            activity.otpResponse = response.body();
            otpResponse = activity.otpResponse;

            if (otpResponse.getStatus().equals("Success")) {
                // Session values are written only when OtpHelper calls onVerified; this callback
                // saves nothing by itself.
                new OtpHelper(activity, new OtpVerifiedListener() {
                    @Override
                    public void onVerified() {
                        activity.session.editor.putBoolean("loggedIn", true);
                        activity.session.editor.commit();

                        activity.session.editor.putInt("driverId", activity.otpResponse.getDriverId());
                        activity.session.editor.commit();

                        activity.session.editor.putString("mobile", activity.otpResponse.getMobileNumber());
                        activity.session.editor.commit();

                        // start dashboard activity as logged in
                        Intent intent = new Intent(activity, DashboardTempActivity.class);
                        activity.startActivity(intent);
                        // finishAffinity closes this screen and the screens below it in the same
                        // task, so Back from the dashboard does not return to the verification
                        // flow.
                        activity.finishAffinity();
                    }
                });
            } else {
                Toast.makeText(activity, "Invalid OTP", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<OtpResponse> call, Throwable t) {
        t.printStackTrace();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        ApiClient.hideProgress();
    }
}

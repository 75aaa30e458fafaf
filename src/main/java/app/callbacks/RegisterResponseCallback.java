/*
 * Handles the server's reply to a registration request for a mobile number. Statuses "210", "211"
 * and "212" mean an OTP was sent: the driver id from the reply and the activity's FCM token are
 * saved to the session, and the OTP verification screen opens with the mobile number, device id
 * and token as extras. Statuses "421" and "419" show an info dialog that explains why registration
 * was refused, while other statuses and failures only close the progress indicator.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.ixdalin.doh.activities.OTPVerificationActivity;
import com.ixdalin.doh.activities.RegisterActivity;

import app.data.models.OtpResponse;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterResponseCallback implements Callback<OtpResponse> {

    private final RegisterActivity activity;
    /**
     * The number the user entered, kept so it can be passed on to the verification screen.
     */
    private final String mobile;

    public RegisterResponseCallback(RegisterActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
        boolean successful = response.isSuccessful();
        ApiClient.hideProgress();
        if (successful) {
            OtpResponse otpResponse = response.body();

            if (otpResponse.getStatus().equals("210") ||
                    otpResponse.getStatus().equals("211") ||
                    otpResponse.getStatus().equals("212")) {
                Toast.makeText(activity, "OTP sent successfully", Toast.LENGTH_SHORT).show();


                // The driver id is saved as soon as the OTP is sent; OtpVerifyCallback saves it
                // again from its own reply once the OTP is verified.
                activity.session.editor.putInt("driverId", otpResponse.getDriverId());
                activity.session.editor.commit();

                activity.session.editor.putString("fcm_token", activity.fcmToken);
                activity.session.editor.commit();

                Intent intent = new Intent(activity, OTPVerificationActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("deviceId", activity.deviceId);
                intent.putExtra("token", activity.fcmToken);
                // This screen is not finished, so Back from verification returns to registration.
                activity.startActivity(intent);

            } else if (otpResponse.getStatus().equals("421")) { // Status: 421
                RegisterActivity.showInfoDialog(activity, "Another device registered with same number, Please contact administrator team");
            } else if (otpResponse.getStatus().equals("419")) { // Status: 419
                RegisterActivity.showInfoDialog(activity, "Driver is not registered with us, Please contact administrator team");
            }
        }
    }

    @Override
    public void onFailure(Call<OtpResponse> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
    }
}

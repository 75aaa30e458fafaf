/*
 * Handles the reply to a request that sends the one-time password again. A successful reply with
 * status "210", "211" or "212" counts as a resend: a toast confirms it, and the activity's
 * deviceIp value is saved as "auth_token" in the activity's session. Other statuses and failures
 * only close the progress indicator.
 */
package app.callbacks;

import android.widget.Toast;

import com.ixdalin.doh.activities.OTPVerificationActivity;

import app.data.models.OtpResponse;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpResendCallback implements Callback<OtpResponse> {

    private final OTPVerificationActivity activity;

    public OtpResendCallback(OTPVerificationActivity activity) {
        this.activity = activity;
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
                Toast.makeText(activity, "OTP re-sent successfully", Toast.LENGTH_SHORT).show();
                // The saved token is whatever deviceIp holds on the verification screen, not a
                // value taken from this reply.
                activity.session.editor.putString("auth_token", activity.deviceIp);
                activity.session.editor.commit();
            }
        }
    }

    @Override
    public void onFailure(Call<OtpResponse> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
    }
}

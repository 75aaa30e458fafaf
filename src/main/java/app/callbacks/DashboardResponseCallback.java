/*
 * Handles the dashboard's status reply, which leads either to a logout or to an error dialog.
 * Status "213" clears the stored login flag and auth token in the "DOH" preferences, confirms with
 * a toast, opens the registration screen and closes the dashboard. Status "427" shows an info
 * dialog asking the user to try again, which DashboardDismissListener closes. Any other status, an
 * unsuccessful reply or a transport failure only closes the progress indicator.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalin.doh.R;
import com.ixdalin.doh.activities.DashboardTempActivity;
import com.ixdalin.doh.activities.RegisterActivity;

import app.data.models.OtpResponse;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardResponseCallback implements Callback<OtpResponse> {

    private final DashboardTempActivity activity;

    public DashboardResponseCallback(DashboardTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
        // A non-2xx reply skips every branch but still closes the progress indicator.
        ApiClient.hideProgress();
        if (response.isSuccessful()) {

            OtpResponse otpResponse = response.body();

            if (otpResponse.getStatus().equals("213")) {
                SharedPreferences preferences = activity.getSharedPreferences("DOH", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putBoolean("loggedIn", false);
                // commit() writes synchronously, so the login flag is already false in storage
                // before the token is cleared and the registration screen starts.
                editor.commit();

                editor.putString("auth_token", "");
                editor.commit();

                Toast.makeText(activity, "Logout Successfully", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);

                // Finishing the dashboard after starting registration takes it off the back stack,
                // so Back does not return to the logged-out dashboard.
                activity.finish();
            } else if (otpResponse.getStatus().equals("427")) {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.info_dialog);
                // A transparent window background lets the layout's own background show in place
                // of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView tvMsg = dialog.findViewById(R.id.tvMsg);
                Button btnAction = dialog.findViewById(R.id.btnAction);

                tvMsg.setText("something went wrong, please try again");
                btnAction.setOnClickListener(new DashboardDismissListener(activity, dialog));

                // show the dialog full screen
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // Copying the current window attributes keeps every setting except the size, which
                // is then set to fill the screen.
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.show();
                // The size is applied only after show(), so it goes onto the dialog's window once
                // that window is displayed.
                dialog.getWindow().setAttributes(params);
            }

        }
    }

    @Override
    public void onFailure(Call<OtpResponse> call, Throwable t) {
        t.printStackTrace();
        ApiClient.hideProgress();
    }
}

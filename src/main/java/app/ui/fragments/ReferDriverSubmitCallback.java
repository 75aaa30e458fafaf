/*
 * Handles the reply to a referral submission. A 200 whose body exactly equals the expected success
 * text shows a success dialog whose button closes it and triggers the activity's back handling;
 * any other 200 body shows nothing. A non-200 status or a network failure shows a "Please try
 * later" toast.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalin.doh.R;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferDriverSubmitCallback implements Callback<String> {

    public final ReferDriverFragment fragment;

    public ReferDriverSubmitCallback(ReferDriverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // The progress dialog is hidden first, for every HTTP reply.
            ApiClient.hideProgress();
            if (response.raw().code() == 200) {

                // Exact, case-sensitive match against the server's wording; a null body throws
                // here and the exception is only logged.
                if (response.body().equals("ReferDriver submitted successfully")) {
                    final Dialog dialog = new Dialog(fragment.getActivity());
                    dialog.setContentView(R.layout.success_dialog);
                    // A transparent window background lets the layout's own shape show instead of
                    // the default dialog box.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView msg = (TextView) dialog.findViewById(R.id.tvMsg);
                    msg.setText("Request submitted successfully");
                    Button btn = (Button) dialog.findViewById(R.id.btnAction);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // After the dialog is dismissed, the activity's back handling leaves
                            // the referral form.
                            fragment.getActivity().onBackPressed();
                        }
                    });
                    dialog.show();
                }

            } else {
                Toast.makeText(fragment.getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        ApiClient.hideProgress();
        // Network failures and non-200 replies share this same message.
        Toast.makeText(fragment.getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }
}

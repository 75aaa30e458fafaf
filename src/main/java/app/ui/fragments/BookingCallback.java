/*
 * Handles the server's reply to a guest booking sent by GuestBookingFragment, and closes the
 * progress indicator that was opened before the request. A 200 reply whose body is exactly the
 * success text opens a confirmation dialog, and its button also takes the user back from the
 * booking screen. Any code other than 200 shows a short retry toast.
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

public class BookingCallback implements Callback<String> {
    /**
     * Kept so the callback can reach the hosting activity for the dialog, the toast and back
     * navigation.
     */
    public final GuestBookingFragment fragment;

    public BookingCallback(GuestBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, final Response<String> response) {
        ApiClient.hideProgress();

        if (response.code() == 200) {

            // A 200 reply with any other body shows nothing to the user.
            if (response.body().equals("Guest booking submitted successfully")) {
                final Dialog dialog = new Dialog(fragment.getActivity());
                dialog.setContentView(R.layout.success_dialog);
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = dialog.findViewById(R.id.tvMsg);
                ((Button) dialog.findViewById(R.id.btnAction)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then back navigation leaves the booking
                        // screen.
                        fragment.getActivity().onBackPressed();
                    }
                });
                textView.setText("Guest booking submitted successfully");
                dialog.show();
            }


        } else {
            Toast.makeText(fragment.getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // When the call fails without a response, progress is closed but no message reaches the
        // user.
        ApiClient.hideProgress();
        throwable.printStackTrace();
    }
}

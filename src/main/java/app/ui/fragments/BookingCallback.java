package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalin.doh.R;

import net.api.ApiClient;
import o.c0;

/**
 * Handles the guest booking reply. It dismisses the progress dialog on every outcome.
 */
public class BookingCallback implements o.f_2<String> {
    public final GuestBookingFragment fragment;

    public BookingCallback(GuestBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(o.d<String> call, final c0<String> response) {
        final String result = response.b;
        ApiClient.hideProgress();

        // Any code other than 200 only shows a generic retry toast.
        if (response.a.g == 200) {

            // Success is recognised only by this exact body text; a 200 with any other body shows
            // nothing.
            if (response.b.equals("Guest booking submitted successfully")) {
                final Dialog dialog = new Dialog(fragment.g());
                dialog.setContentView(R.layout.success_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = dialog.findViewById(R.id.tvMsg);
                ((Button) dialog.findViewById(R.id.btnAction)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming the dialog leaves the booking screen through the activity's
                        // back handling.
                        fragment.g().onBackPressed();
                    }
                });
                textView.setText("Guest booking submitted successfully");
                dialog.show();
            }


        } else {
            Toast.makeText(fragment.g(), "Please try later", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(o.d<String> call, Throwable throwable) {
        // A network failure is only logged, so the user gets no message.
        ApiClient.hideProgress();
        throwable.printStackTrace();
    }
}

/*
 * Handles the server's reply to the version query started by DashboardTempFragment. The reply body
 * is parsed as an integer and compared with the version code given at construction. Only a
 * strictly greater value opens the update dialog, whose button opens the app's store page through
 * an ACTION_VIEW intent.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixdalin.doh.R;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a non-cancellable update dialog when the server's version code exceeds the installed one.
 */
public class VersionCheckCallback implements Callback<String> {
    public final DashboardTempFragment fragment;
    public final int versionCode;


    /**
     * versionCode is the installed app's version code.
     */
    public VersionCheckCallback(DashboardTempFragment fragment, int versionCode) {
        this.fragment = fragment;
        this.versionCode = versionCode;
    }


    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request only prints the error, so no dialog appears.
        t.printStackTrace();

    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            String versionCodeFromServer = response.body();

            // Hides the progress dialog before parsing, so it closes even when the body is not a
            // number.
            ApiClient.hideProgress();
            // A null body or non-numeric text throws NumberFormatException, which is caught below,
            // and no dialog appears.
            int value = Integer.parseInt(versionCodeFromServer);


            // With the 7 the dashboard passes, a reply of "8" opens the dialog, while "7" or "6"
            // does nothing.
            if (value > versionCode) {
                Log.i("DashboardTempFragment", "onResponse: success");

                Dialog dialog = new Dialog(fragment.getContext(), R.style.PauseDialog);
                dialog.setContentView(R.layout.update_dialog_view);
                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(fragment.getContext().getColor(R.color.back)));
                Button updateBtn = dialog.findViewById(R.id.btnAction);
                updateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));


                    }
                });

                // The dialog cannot be cancelled and the button does not dismiss it, so it stays
                // showing.
                dialog.setCancelable(false);
                dialog.show();

            }


        } catch (
                NumberFormatException e) {
            e.printStackTrace();

        }
    }
}

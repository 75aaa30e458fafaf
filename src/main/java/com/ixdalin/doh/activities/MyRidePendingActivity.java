/*
 * Shows one pending ride job, received as a serializable "obj" extra in the launching intent, and
 * lets the driver accept or refuse it. Accepting opens a full-screen confirm dialog whose two
 * buttons are handed to RidePendingDismissListener and AcceptBookingListener. Refusing posts a
 * "Refuse" status through updateBookingStatus. The `accepted` flag is the state shared between the
 * refusal callback and onPause: while it is false, every pause sends a background refusal. Back
 * presses are ignored.
 */
package com.ixdalin.doh.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdalin.doh.R;

import app.network.ApiClient;

import app.callbacks.RidePendingDismissListener;
import app.callbacks.AcceptBookingListener;
import app.data.models.RideJob;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyRidePendingActivity extends AppCompatActivity {

    public TextView jobNo, pickupTime, dutyType, tripType, clientPickupFrom, clientDropoffLabel, clientDropoffText, carDetails, transmission, dutyHours, bookingStatus, noOfDays;
    public LinearLayout noOfDaysLayout;
    public Button refuseButton, acceptButton;
    /**
     * Read once from the intent in onCreate and used by every later step; nothing here checks it
     * for null.
     */
    public RideJob job;

    public static final int NO_FLAG = 0;
    /**
     * Guards onPause: once true, pausing no longer sends a background refusal. The refusal success
     * path sets it just before finish(), so the pause caused by finishing does not refuse the job
     * a second time.
     */
    public boolean accepted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ride_pending);
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Job Details");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // If the "obj" extra is missing, the cast yields null and the first getter call below
        // throws a NullPointerException.
        job = (RideJob) getIntent().getSerializableExtra("obj");
        jobNo = findViewById(R.id.tvJobNo);
        pickupTime = findViewById(R.id.tvPickupTime);
        clientDropoffLabel = findViewById(R.id.clientdropoff);
        dutyType = findViewById(R.id.dutytypetxt);
        tripType = findViewById(R.id.triptypetxt);
        clientPickupFrom = findViewById(R.id.clientpickupfromtxt);
        clientDropoffText = findViewById(R.id.clientdropofftxt);
        carDetails = findViewById(R.id.cardetailstxt);
        transmission = findViewById(R.id.transmissionTxt);
        dutyHours = findViewById(R.id.dutyhourstxt);
        bookingStatus = findViewById(R.id.txtbookingstatus);
        noOfDaysLayout = findViewById(R.id.llNoOfDays);
        noOfDays = findViewById(R.id.tvNoOfDays);
        acceptButton = findViewById(R.id.btnAccept);
        refuseButton = findViewById(R.id.btnRefuse);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog confirmDialog = new Dialog(MyRidePendingActivity.this);
                confirmDialog.setContentView(R.layout.confirm_dialog);
                // A transparent window background lets the dialog layout's own shape and margins
                // show instead of the default dialog frame.
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView message = confirmDialog.findViewById(R.id.tvMsg);
                message.setText("Are you sure to accept this booking ?");
                TextView ok = confirmDialog.findViewById(R.id.btnOk);
                TextView cancel = confirmDialog.findViewById(R.id.btnCancel);
                WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                lWindowParams.copyFrom(confirmDialog.getWindow().getAttributes());
                lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                lWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                // The copied attributes are applied after show(), so the full-screen width and
                // height override the size the dialog window had when it was shown.
                confirmDialog.show();
                confirmDialog.getWindow().setAttributes(lWindowParams);
                // Both listeners get the activity and the dialog, so they can close the dialog and
                // act on this screen.
                cancel.setOnClickListener(new RidePendingDismissListener(MyRidePendingActivity.this, confirmDialog));
                ok.setOnClickListener(new AcceptBookingListener(MyRidePendingActivity.this, confirmDialog));
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "normal" is any value other than "background", so refuseBooking shows the
                // progress dialog for a user tap.
                refuseBooking("normal");
            }
        });
        jobNo.setText(job.getJobNumber());
        dutyType.setText(job.getDutyType());
        tripType.setText(job.getTripType());
        clientPickupFrom.setText(job.getPickupLocation());
        clientDropoffText.setText(job.getDropLocation());
        carDetails.setText(job.getCarDetails());
        pickupTime.setText(job.getPickupTime());
        transmission.setText(job.getCarTransmission());
        dutyHours.setText(job.getDutyHours());
        // The days row stays hidden unless the outstation branch below makes it visible.
        noOfDays.setText(job.getNumberOfDays());
        bookingStatus.setText("Pending");
        // For an outstation job the drop-off field shows the visit location instead of the drop
        // location, and the days row becomes visible. For example, duty type "Outstation" matches
        // regardless of case.
        if (job.getDutyType().equalsIgnoreCase("outstation")) {
            clientDropoffText.setText(job.getVisitLocation());
            noOfDaysLayout.setVisibility(View.VISIBLE);
        }
        // A round trip on local duty has no separate drop-off, so both the label and the value are
        // hidden. This cannot overlap the outstation case, because the duty type cannot be both
        // "local" and "outstation".
        if (job.getTripType().equalsIgnoreCase("round") && job.getDutyType().equalsIgnoreCase("local")) {
            clientDropoffLabel.setVisibility(View.GONE);
            clientDropoffText.setVisibility(View.GONE);
        }
    }

    // Refuses the booking; "background" skips the progress dialog
    public final void refuseBooking(String type) {
        // The progress dialog is skipped for "background" because that call comes from onPause,
        // when the screen is leaving view.
        if (!type.equals("background")) {
            ApiClient.showProgress(this, "Please wait");
        }
        SharedPreferences mPrefs = getSharedPreferences("DOH", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        JsonObject params = new JsonObject();
        params.addProperty("TempId", job.getJobNumber());
        // The driver id comes from the "DOH" preferences. It falls back to 0 when none is stored
        // and is sent as a string, for example "0".
        params.addProperty("DriverId", String.valueOf(mPrefs.getInt("driverId", 0)));
        // The remaining fields are sent empty or as "0" because a refusal carries no kilometre
        // readings, selfie or page data.
        params.addProperty("BookingType", "");
        params.addProperty("Status", "Refuse");
        params.addProperty("PageType", "");
        params.addProperty("StartKM", "0");
        params.addProperty("EndKM", "0");
        params.addProperty("SelfieBase64", "");
        params.addProperty("SelfieImagePath", "");
        ApiClient.getService(this)
                .updateBookingStatus(params.toString())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // body() is null on an unsuccessful response, which is not "Success".
                            String values = response.body();
                            // Progress is hidden before the body is checked, so it is closed on
                            // both the success and the error branch.
                            ApiClient.hideProgress();
                            if ("Success".equals(values)) {
                                Toast.makeText(MyRidePendingActivity.this, "Booking refused successfully", Toast.LENGTH_SHORT).show();
                                // The same launching intent is returned with RESULT_OK, so the
                                // caller's result handler sees that the job was dealt with.
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                accepted = true;
                                finish();
                            } else {
                                // Shows the server's reply text. If the body is null, a generic
                                // message is shown instead.
                                Toast.makeText(MyRidePendingActivity.this, values != null ? values : "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a network failure the progress is closed but no message is shown, and
                        // the screen stays open with `accepted` still false.
                        ApiClient.hideProgress();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Left empty so the back key neither closes the screen nor refuses the job.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause while `accepted` is false sends one refusal, for example when the app is
        // sent to the background.
        if (!accepted) {
            refuseBooking("background");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

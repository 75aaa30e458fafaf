/*
 * Shows one finished ride job from the launching intent and lets the user rate it and pick a
 * complaint reason. onCreate reads the RideJob, fills the text views from it and queues a request
 * for the reason list. The feedback button opens a dialog whose rating bar and spinner write into
 * the activity's rating, reason and reasonId fields. Submitting in the dialog calls submitRequest,
 * which builds a JSON body from the ride, those fields and the stored driverName preference, then
 * posts it to the complaint endpoint.
 */
package com.ixdalin.doh.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdalin.doh.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.BackNavigationListener;
import app.callbacks.RideDetailsCallback;
import app.callbacks.SubmitFeedbackCallback;
import app.data.models.RideJob;
import app.network.ApiClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import uz.jamshid.library.ExactRatingBar;

public class CompleteRideActivity extends AppCompatActivity {
    /**
     * Ride on screen; read from the intent extra "obj" in onCreate and reused by the dialog's
     * submit button through submitRequest.
     */
    public RideJob ride;
    public TextView jobNumberText, dutyTypeText, addressText, tripTypeText, clientNameText, mobileText;
    public TextView pickupText, pickupFromText, dropOffText, carDetailsText, dutyHoursText, bookingStatusText, noOfDaysText;
    public TextView startTimeText, endTimeText, totalTimeText, totalPaymentText, transmissionText, feedbackText;
    public LinearLayout feedbackLayout, noOfDaysLayout;
    public ExactRatingBar ratingBar;
    public ScrollView scrollView;

    public Button feedbackButton;

    /**
     * Parallel arrays for the dialog spinner: reasonLabels[i] is shown and reasonIds[i] is sent,
     * so both need the same length and order. An id entry that is not an Integer makes the (int)
     * cast in the spinner listener throw ClassCastException.
     */
    public Object[] reasonLabels, reasonIds;
    public ArrayList<Object> reasonOptions, reasonOptionIds;
    /**
     * Dialog state lives on the activity, so it carries over between dialog openings. rating
     * starts at "3", so a submit without touching the bar sends "3"; reasonId stays 0 until a
     * reason is picked.
     */
    public String reason = "", rating = "3";
    public int reasonId;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_ride);

        feedbackButton = findViewById(R.id.btnFeedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Job Details");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable drawable = getResources().getDrawable(R.drawable.back_icon);
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
        // The intent must carry a RideJob under "obj", because the setText calls further down use
        // ride without a null check.
        ride = (RideJob) getIntent().getSerializableExtra("obj");

        scrollView = findViewById(R.id.scrollView);

        jobNumberText = findViewById(R.id.tvJobNo);
        dutyTypeText = findViewById(R.id.dutytypetxt);
        tripTypeText = findViewById(R.id.triptypetxt);
        addressText = findViewById(R.id.tvAddress);
        clientNameText = findViewById(R.id.clientnametxt);
        mobileText = findViewById(R.id.clientmobiletxt);
        pickupText = findViewById(R.id.clientpickuptxt);
        pickupFromText = findViewById(R.id.clientpickupfromtxt);
        dropOffText = findViewById(R.id.clientdropofftxt);
        carDetailsText = findViewById(R.id.cardetailstxt);
        transmissionText = findViewById(R.id.transmissionTxt);
        dutyHoursText = findViewById(R.id.dutyhourstxt);

        bookingStatusText = findViewById(R.id.txtbookingstatus);

        ratingBar = findViewById(R.id.ratingBar2);
        feedbackText = findViewById(R.id.tvFeedback);

        startTimeText = findViewById(R.id.tvStartTime);
        endTimeText = findViewById(R.id.tvEndTime);

        noOfDaysLayout = findViewById(R.id.llNoOfDays);
        noOfDaysText = findViewById(R.id.tvNoOfDays);
        totalTimeText = findViewById(R.id.tvTotalTime);
        totalPaymentText = findViewById(R.id.tvTotalPatment);

        feedbackLayout = findViewById(R.id.LLFeedback);

        // The progress indicator opens before the reason request is queued; the request's callback
        // gets this activity and answers after onCreate has returned.
        ApiClient.showProgress(this, "Please wait");
        SharedPreferences settings = getSharedPreferences("DOH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        ApiClient.getService(this).getComplaintReasons().enqueue(new RideDetailsCallback(this));
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Dialog is built on every tap, so its adapter and listeners are rebuilt
                // from whatever reasonLabels and reasonIds hold at that moment.
                final Dialog dialog = new Dialog(CompleteRideActivity.this);

                dialog.setContentView(R.layout.feedback_dialog);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                RatingBar feedbackRatingBar = (RatingBar) dialog.findViewById(R.id.ratingBar2);

                Spinner spinner = (Spinner) dialog.findViewById(R.id.ddlReason);
                Button actionButton = dialog.findViewById(R.id.btnAction);

                ArrayAdapter<Object> reasonAdapter = new ArrayAdapter<>(CompleteRideActivity.this, android.R.layout.simple_spinner_item, reasonLabels);
                reasonAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

                spinner.setAdapter(reasonAdapter);

                feedbackRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float value, boolean b) {
                        // Float concatenation gives text such as "4.0" for four stars or "2.5" for
                        // a half-star value, and that text is what gets sent as Rating.
                        rating = value + "";
                    }
                });

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A Spinner with a non-empty adapter reports its first item once it is
                        // laid out, so position 0 becomes the chosen reason without a tap.
                        reason = (String) reasonLabels[i];
                        reasonId = (int) reasonIds[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // reason is only set by the spinner listener; it stays empty while the
                        // list has no reasons.
                        if (reason.equals("")) Toast.makeText(CompleteRideActivity.this, "select reason", Toast.LENGTH_SHORT).show();
                        else if (rating.equals("")) Toast.makeText(CompleteRideActivity.this, "select rating", Toast.LENGTH_SHORT).show();
                        else {
                            submitRequest(ride);
                        }
                    }
                });

                dialog.show();
            }
        });

        jobNumberText.setText(ride.getJobNumber());
        dutyTypeText.setText(ride.getDutyType());
        tripTypeText.setText(ride.getTripType());
        clientNameText.setText(ride.getClientName());
        mobileText.setText(ride.getClientMobile());
        pickupText.setText(ride.getPickupTime());
        pickupFromText.setText(ride.getPickupLocation());
        dropOffText.setText(ride.getDropLocation());
        carDetailsText.setText(ride.getCarDetails());
        transmissionText.setText(ride.getCarTransmission());
        dutyHoursText.setText(ride.getDutyHours());
        addressText.setText(ride.getClientAddress());

        startTimeText.setText(ride.getRideStartDateTime());
        endTimeText.setText(ride.getRideEndDateTime());
        totalTimeText.setText(ride.getTotalTime());
        totalPaymentText.setText(ride.getTotalPayment());
        noOfDaysText.setText(ride.getNumberOfDays());
        bookingStatusText.setText("Completed");

        // A ride that already has feedback is shown read-only: the stored text and stars appear,
        // the feedback button is hidden, and the scroll view's bottom margin is set to 10 pixels.
        if (ride.getFeedback() != null) {
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackText.setText(ride.getFeedback());
            ratingBar.setStar(ride.getRating());
            feedbackButton.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
            params.bottomMargin = 10;
            scrollView.setLayoutParams(params);
        }
        // For outstation duties, the drop-off row shows the visit location instead and the
        // day-count row is made visible. getDutyType must be non-null here, or equalsIgnoreCase
        // throws.
        if (ride.getDutyType().equalsIgnoreCase("outstation")) {
            dropOffText.setText(ride.getVisitLocation());
            noOfDaysLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one complaint for the given ride, using the rating and reasonId last stored by the
     * dialog listeners; the callback receives this activity.
     */
    public void submitRequest(RideJob ride) {
        ApiClient.showProgress(this, "Please wait");
        SharedPreferences settings = getSharedPreferences("DOH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Log.i("TAG", "submitRequest: " + ride.getClientId());

        JsonObject requestParams = new JsonObject();
        // ComplaintId is whole seconds since the epoch modulo Integer.MAX_VALUE, sent as a string.
        // For example, a getTime() of 5,000,123 ms gives 5000 and then "5000".
        requestParams.addProperty("ComplaintId", String.valueOf((int)(new Date().getTime()/1000L%Integer.MAX_VALUE)));
        // ClientId must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException before the request is sent.
        requestParams.addProperty("ClientId", Integer.parseInt(ride.getClientId()));
        requestParams.addProperty("DriverId", ride.getDriverId());
        // The driver name comes from the "DOH" preferences file and is empty when the key is
        // missing.
        requestParams.addProperty("DriverName", settings.getString("driverName", ""));
        requestParams.addProperty("BookingId", ride.getJobNumber());
        requestParams.addProperty("Rating", rating);
        // Only the numeric reasonId is sent as Reason; the reason label is used only for the empty
        // check in the dialog.
        requestParams.addProperty("Reason", reasonId);

        ApiClient.getService(this).submitComplaint(requestParams.toString()).enqueue(new SubmitFeedbackCallback(this));
    }
}

/*
 * Shows a read-only detail screen for a cancelled ride job. onCreate sets up a toolbar whose back
 * arrow is handled by BackNavigationListener and deserializes the RideJob from the "obj" intent
 * extra. It then copies the job's fields into text views and fixes the status label to
 * "Cancelled". No actions or network requests are offered.
 */
package com.ixdalin.doh.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdalin.doh.R;

import app.data.models.RideJob;
import app.callbacks.BackNavigationListener;

import java.util.Objects;

public class CancelledRideActivity extends AppCompatActivity {

    public TextView jobNoText,dutyTypeText,tripTypeText,clientNameText,clientMobileText,
            pickupText,pickupFromText,dropoffText,carDetailsText,
            dutyHoursText,bookingStatusText,bookingTimeText;

    /**
     * Read once from the launching intent and used only to fill the text views.
     */
    public RideJob ride;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_ride);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Job Details");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable bckicon = getResources().getDrawable(R.drawable.back_icon);
        bckicon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(bckicon);

        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));

        // The launching screen must put a RideJob under "obj", because each setText call below
        // dereferences it.
        ride = (RideJob) getIntent().getSerializableExtra("obj");


        jobNoText = (TextView) findViewById(R.id.tvJobNo);
        dutyTypeText = (TextView) findViewById(R.id.dutytypetxt);
        tripTypeText = (TextView) findViewById(R.id.triptypetxt);
        clientNameText = (TextView) findViewById(R.id.clientnametxt);
        clientMobileText = (TextView) findViewById(R.id.clientmobiletxt);
        pickupText = (TextView) findViewById(R.id.clientpickuptxt);
        pickupFromText = (TextView) findViewById(R.id.clientpickupfromtxt);
        dropoffText = (TextView) findViewById(R.id.clientdropofftxt);
        carDetailsText = (TextView) findViewById(R.id.cardetailstxt);
        bookingTimeText = (TextView) findViewById(R.id.bookingtimetxt);
        dutyHoursText = (TextView) findViewById(R.id.dutyhourstxt);
        bookingStatusText = (TextView) findViewById(R.id.txtbookingstatus);


        jobNoText.setText(ride.getJobNumber());
        dutyTypeText.setText(ride.getDutyType());
        tripTypeText.setText(ride.getTripType());
        clientNameText.setText(ride.getClientName());
        clientMobileText.setText(ride.getClientMobile());
        pickupText.setText(ride.getPickupTime());
        pickupFromText.setText(ride.getPickupLocation());
        dropoffText.setText(ride.getDropLocation());
        carDetailsText.setText(ride.getCarDetails());
        // This screen shows the booking time, which the active ride screen does not.
        bookingTimeText.setText(ride.getBookingTime());
        dutyHoursText.setText(ride.getDutyHours());
        // The status is a fixed label, not a value read from the job.
        bookingStatusText.setText("Cancelled");
    }
}

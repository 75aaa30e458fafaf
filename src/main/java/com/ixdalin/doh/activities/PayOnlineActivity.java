/*
 * Shows the subscription plans available to the logged-in driver. onCreate sets up the toolbar and
 * binds the plan views. It then posts the driver id from the "DOH" preferences to getPlans and
 * hands the reply to PayOnlineCallback together with this activity. The public plan fields and
 * views are not filled in this class. The proceed button only shows "Under Development".
 */
package com.ixdalin.doh.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.ixdalin.doh.R;

import app.network.ApiClient;

import app.callbacks.BackNavigationListener;
import app.callbacks.PayOnlineCallback;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

public class PayOnlineActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView transmissionText, dutyTypeText, noOfDutiesText, validityText, planPrice;
    public Button proceedButton;
    public Spinner planSpinner;
    public ArrayList<String> planNames;
    public Object[] plans;
    public CardView planCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_online);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if no action bar is attached. setSupportActionBar just above
        // installs the toolbar as one, so later calls use it without a check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_icon);
        // setting the color of
        // back button programmatically
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
        TextView planType = findViewById(R.id.tvPlanType);
        planPrice = findViewById(R.id.tvPlanPrice);
        proceedButton = findViewById(R.id.btnProceed);
        planSpinner = findViewById(R.id.ddlPlan);
        planCard = findViewById(R.id.cardView);
        dutyTypeText = findViewById(R.id.tvDutyType);
        transmissionText = findViewById(R.id.tvCarTransmission);
        noOfDutiesText = findViewById(R.id.tvNoOfDuties);
        validityText = findViewById(R.id.tvValidity);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No payment flow starts here; every tap just shows this toast.
                Toast.makeText(PayOnlineActivity.this, "Under Development", Toast.LENGTH_SHORT).show();
            }
        });

        // Replaces the icon set above. The listener below replaces BackNavigationListener, so the
        // arrow just finishes the screen.
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The progress dialog opened here is not closed in this class.
        ApiClient.showProgress(this, "Please wait");
        SharedPreferences mPrefs = getSharedPreferences("DOH", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        // The id defaults to 0 when none is stored. It is sent as a string under "Driverid",
        // spelled with a lowercase i, unlike the "DriverId" key on the other screens.
        int driverId = mPrefs.getInt("driverId", 0);
        JsonObject params = new JsonObject();
        params.addProperty("Driverid", String.valueOf(driverId));
        ApiClient.getService(this)
                .getPlans(params.toString())
                .enqueue(new PayOnlineCallback(this));
    }
}

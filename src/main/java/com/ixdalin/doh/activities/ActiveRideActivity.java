/*
 * Shows one ride job passed in by the launching intent and lets the driver start it and later end
 * it through two server requests. Start opens a selfie dialog whose camera button launches the
 * image picker; onActivityResult scales the photo, shows it in that dialog and stores it as Base64
 * in selfieBase64. For "Drop" duty a second dialog then collects the start odometer reading before
 * startRide posts the job. End asks for an end reading on "Drop" duty and calls endRide. The
 * dialogs, the result handler and the two static request builders share state through the public
 * fields, chiefly ride, selfieBase64, startKm, endKm and profileImage.
 */
package com.ixdalin.doh.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.ixdalin.doh.R;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.JsonObject;

import app.data.models.RideJob;
import app.callbacks.BackNavigationListener;
import app.handlers.EndRideCallback;
import app.handlers.StartRideCallback;
import app.utils.SessionManager;
import app.network.ApiClient;

import retrofit2.Call;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Objects;

public class ActiveRideActivity extends AppCompatActivity {
    public TextView jobNoText,dutyTypeText,tripTypeText,clientNameText,clientMobileText,
    pickupText,pickupFromText,dropoffText,dropoffLocationText,carDetailsText,transmissionText,
    dutyHoursText,bookingStatusText,addressText,noOfDaysText;
    public Button startButton,endButton;
    public LinearLayout daysLayout;
    /**
     * Deserialized from the "obj" intent extra in onCreate; the screen text, both button handlers
     * and both request builders all read it.
     */
    public RideJob ride;
    public Dialog selfieDialog,kmDialog,rideDialog;
    public ImageView profileImage;
    /**
     * Holds the JPEG selfie as Base64, and an empty string means no selfie yet: Done refuses to
     * continue while it is empty, and dismissing the selfie dialog resets it.
     */
    public String selfieBase64 = "";
    /**
     * Sent as StartKM by startRide; stays "0" unless a "Drop" job's start dialog stores the
     * entered text.
     */
    public String startKm = "0";
    /**
     * Sent as EndKM by both builders; only the end dialog for a "Drop" job changes it from "0".
     */
    public String endKm = "0";

    public SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_ride);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Job Details");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        setSupportActionBar(toolbar);

        sessionManager = SessionManager.getInstance(this);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Drawable bckicon = getResources().getDrawable(R.drawable.back_icon);
        bckicon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(bckicon);

        toolbar.setNavigationOnClickListener(new BackNavigationListener(this));

        // Cast from the "obj" extra; every later line in onCreate dereferences ride.
        ride = (RideJob) getIntent().getSerializableExtra("obj");


        jobNoText = (TextView) findViewById(R.id.tvJobNo);
        dutyTypeText = (TextView) findViewById(R.id.dutytypetxt);
        tripTypeText = (TextView) findViewById(R.id.triptypetxt);
        clientNameText = (TextView) findViewById(R.id.clientnametxt);
        clientMobileText = (TextView) findViewById(R.id.clientmobiletxt);
        pickupText = (TextView) findViewById(R.id.clientpickuptxt);
        pickupFromText = (TextView) findViewById(R.id.clientpickupfromtxt);
        dropoffText = (TextView) findViewById(R.id.clientdropofftxt);
        dropoffLocationText = (TextView) findViewById(R.id.clientdropoff);
        carDetailsText = (TextView) findViewById(R.id.cardetailstxt);
        addressText = (TextView) findViewById(R.id.tvAddress);
        transmissionText = (TextView) findViewById(R.id.transmissionTxt);
        dutyHoursText = (TextView) findViewById(R.id.dutyhourstxt);
        daysLayout = (LinearLayout) findViewById(R.id.llNoOfDays);
        noOfDaysText = (TextView) findViewById(R.id.tvNoOfDays);
        bookingStatusText = (TextView) findViewById(R.id.txtbookingstatus);

        startButton = (Button) findViewById(R.id.btnStart);
        endButton = (Button) findViewById(R.id.btnEnd);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so its views and listeners never carry over
                // from an earlier attempt.
                selfieDialog = new Dialog(ActiveRideActivity.this);
                selfieDialog.setContentView(R.layout.dialog_selfie);
                selfieDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                selfieDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing here makes a reopened dialog demand a fresh capture instead of
                        // reusing an older photo.
                        selfieBase64 = "";
                    }
                });

                selfieDialog.show();

                // Stored in a field so that onActivityResult, which runs after the camera returns,
                // can draw the captured photo into this dialog.
                profileImage = (ImageView) selfieDialog.findViewById(R.id.ivProfile);

                ImageView cancel = selfieDialog.findViewById(R.id.ivCancel);
                ImageView edit = selfieDialog.findViewById(R.id.ivEdit);
                Button done = selfieDialog.findViewById(R.id.btnDone);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selfieDialog.dismiss();
                    }
                });

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the camera through the picker; the photo or an error comes back
                        // through this activity's onActivityResult.
                        ImagePicker.Companion.with(ActiveRideActivity.this).cameraOnly().start();
                    }
                });

                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selfieBase64.equals("")) {
                            Toast.makeText(ActiveRideActivity.this, "Please capture your selfie", Toast.LENGTH_SHORT).show();
                        } else {

                            // Only "Drop" duty, compared ignoring case, asks for a start reading;
                            // any other duty starts at once with startKm still at its current
                            // value.
                            if (ride.getDutyType().equalsIgnoreCase("Drop")) {

                                kmDialog = new Dialog(ActiveRideActivity.this);
                                kmDialog.setContentView(R.layout.start_km_dialog);
                                kmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final EditText kmInput = (EditText) kmDialog.findViewById(R.id.etStartKM);
                                Button submit = (Button) kmDialog.findViewById(R.id.btnSubmit);

                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only an empty field is rejected; any other text is
                                        // stored and sent exactly as typed.
                                        if (kmInput.getText().toString().equals("")) {
                                            Toast.makeText(ActiveRideActivity.this, "Please enter start KM", Toast.LENGTH_SHORT).show();
                                        } else {
                                            startKm = kmInput.getText().toString();
                                            kmDialog.dismiss();
                                            selfieDialog.dismiss();
                                            // Both dialogs are closed before the request starts,
                                            // and startRide takes the activity so it can read
                                            // startKm and selfieBase64 from its fields.
                                            startRide(ActiveRideActivity.this);
                                        }
                                    }
                                });

                                kmDialog.show();

                            } else {
                                startRide(ActiveRideActivity.this);
                            }

                        }
                    }
                });



            }
        });

        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Drop" duty must report an end reading before endRide runs; other duties end
                // straight away with endKm left at "0".
                if (ride.getDutyType().equalsIgnoreCase("Drop")) {

                    // Reuses the start-reading layout and its etStartKM field, with only the hint
                    // changed for the end reading.
                    kmDialog = new Dialog(ActiveRideActivity.this);
                    kmDialog.setContentView(R.layout.start_km_dialog);
                    kmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final EditText kmInput = (EditText) kmDialog.findViewById(R.id.etStartKM);
                    kmInput.setHint("Enter End KM");
                    Button submit = (Button) kmDialog.findViewById(R.id.btnSubmit);

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (kmInput.getText().toString().equals("")) {
                                Toast.makeText(ActiveRideActivity.this, "Please enter end KM", Toast.LENGTH_SHORT).show();
                            } else {
                                endKm = kmInput.getText().toString();
                                kmDialog.dismiss();
                                endRide(ActiveRideActivity.this);
                            }
                        }
                    });

                    kmDialog.show();

                } else {
                    endRide(ActiveRideActivity.this);
                }
            }
        });

        jobNoText.setText(ride.getJobNumber());
        dutyTypeText.setText(ride.getDutyType());
        tripTypeText.setText(ride.getTripType());
        clientNameText.setText(ride.getClientName());
        clientMobileText.setText(ride.getClientMobile());
        pickupText.setText(ride.getPickupTime());
        pickupFromText.setText(ride.getPickupLocation());
        dropoffText.setText(ride.getDropLocation());
        carDetailsText.setText(ride.getCarDetails());
        transmissionText.setText(ride.getCarTransmission());
        addressText.setText(ride.getClientAddress());
        // Always filled, but the row holding it is shown only for outstation jobs further down.
        noOfDaysText.setText(ride.getNumberOfDays());
        dutyHoursText.setText(ride.getDutyHours());
        bookingStatusText.setText("Active");

        // Turns numbers and other recognised patterns in the mobile text into tappable links.
        Linkify.addLinks(clientMobileText, Linkify.ALL);

        // A non-null start time means the ride is already underway, so End replaces Start when the
        // screen reopens.
        if (ride.getRideStartDateTime()!=null){
            startButton.setVisibility(View.GONE);
            endButton.setVisibility(View.VISIBLE);
        }

        // Outstation jobs put the visit location in the drop-off field and show the number-of-days
        // row.
        if (ride.getDutyType().equalsIgnoreCase("outstation")){
            dropoffText.setText(ride.getVisitLocation());
            daysLayout.setVisibility(View.VISIBLE);
        }

        if (ride.getTripType().equalsIgnoreCase("one way")){
            dropoffLocationText.setText("Drop Location");
        }

        // A local round trip hides both the drop-off label and its value.
        if (ride.getTripType().equalsIgnoreCase("round") && ride.getDutyType().equalsIgnoreCase("local")){
            dropoffLocationText.setVisibility(View.GONE);
            dropoffText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the start request from the activity's fields and sends it asynchronously;
     * StartRideCallback receives the same activity to handle the reply after the progress
     * indicator is shown.
     */
    public static void startRide(ActiveRideActivity activity){

        ApiClient.showProgress(activity,"Please wait");

        SharedPreferences preferences = activity.getSharedPreferences("DOH",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        JsonObject startRideJson = new JsonObject();

        startRideJson.addProperty("TempId",activity.ride.getJobNumber());
        // The driver id is read as an int from the "DOH" preferences and sent as text, for example
        // 42 becomes "42", and a missing key sends "0".
        startRideJson.addProperty("DriverId",String.valueOf(preferences.getInt("driverId",0)));
        startRideJson.addProperty("BookingType",activity.ride.getDutyType());
        // Status and PageType are sent empty, while SelfieImagePath is always empty and the photo
        // itself goes in SelfieBase64.
        startRideJson.addProperty("Status","");
        startRideJson.addProperty("PageType","");
        startRideJson.addProperty("StartKM",activity.startKm);
        startRideJson.addProperty("EndKM",activity.endKm);
        startRideJson.addProperty("SelfieBase64",activity.selfieBase64);
        startRideJson.addProperty("SelfieImagePath","");

        Log.i("TAG", "startRide: "+startRideJson.toString());

        Log.i("TAG", "startRide: "+String.valueOf(preferences.getInt("driverId",0)));

        // The JSON body is passed to the service as a string.
        Call<JsonObject> startCall = ApiClient.getService(activity).startRideRequest(startRideJson.toString());
        startCall.enqueue(new StartRideCallback(activity));


    }

    /**
     * Builds the end request and sends it asynchronously with EndRideCallback; unlike startRide it
     * reads the driver id through the session manager's preferences.
     */
    public static void endRide(ActiveRideActivity activity){
        ApiClient.showProgress(activity, "Please wait");

        JsonObject endRideJson = new JsonObject();

        endRideJson.addProperty("TempId",activity.ride.getJobNumber());
        endRideJson.addProperty("DriverId",String.valueOf(activity.sessionManager.preferences.getInt("driverId",0)));
        endRideJson.addProperty("BookingType",activity.ride.getDutyType());
        // Status is always "Accept", StartKM is always "0" and no selfie is sent; only EndKM comes
        // from the activity.
        endRideJson.addProperty("Status","Accept");
        endRideJson.addProperty("PageType","");
        endRideJson.addProperty("StartKM","0");
        endRideJson.addProperty("EndKM", activity.endKm);

        Log.i("TAG", "endRide: "+endRideJson.toString());
        Log.i("TAG", "endRide: "+String.valueOf(activity.sessionManager.preferences.getInt("driverId",0)));

        Call<JsonObject> endRide = ApiClient.getService(activity).endRideRequest(endRideJson.toString());
        endRide.enqueue(new EndRideCallback(activity));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                // The picker returns a content or file Uri, which is turned into a file path so
                // BitmapFactory can decode it.
                Uri uri = data.getData();

                Bitmap bitmap = BitmapFactory.decodeFile(new File(ApiClient.getRealPathFromUri(getApplicationContext(), uri)).getPath());


                int height = bitmap.getHeight();
                int width = bitmap.getWidth();

                // scale to a width of 512 keeping the aspect ratio
                int newHeight = (int) (512.0 / width * height);


                // Width is fixed at 512 and height follows the aspect ratio, e.g. 1024×768 gives
                // 512/1024×768 = 384, so 512×384; smaller photos are scaled up the same way.
                Bitmap scaledBmp = Bitmap.createScaledBitmap(bitmap, 512, newHeight, true);

                Glide.with(getApplicationContext()).load(scaledBmp).into(profileImage);

                String base64 = null;
                try{
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // JPEG quality 50 keeps the upload small, and Base64.DEFAULT wraps the encoded
                    // text with line breaks.
                    scaledBmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                selfieBase64 = base64;

                Log.i("TAG", "onActivityResult: "+selfieBase64);


            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // image picker reported an error
            String error = (data == null) ? null : data.getStringExtra(ImagePicker.EXTRA_ERROR);
            // Falls back to a generic message when the picker sends no error text.
            error = (error == null) ? "Unknown Error!" : error;
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            // Every other result code, including cancellation, only shows a toast.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }
}

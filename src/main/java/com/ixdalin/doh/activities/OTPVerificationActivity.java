/*
 * Checks the one-time code sent to a mobile number that the previous screen passes in the extras
 * "mobile", "deviceId" and "token". Submit sends the entered code, the number and the stored
 * driver id to verifyOtp, and OtpVerifyCallback handles the reply. Resend rebuilds a sendOtp
 * request from the same extras, and OtpResendCallback handles that reply. Both handlers show a
 * progress dialog before enqueuing and never hide it in this class.
 */
package com.ixdalin.doh.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.ixdalin.doh.R;

import app.network.ApiClient;

import app.callbacks.OtpVerifyCallback;
import app.callbacks.OtpResendCallback;
import app.data.models.OtpResponse;
import app.utils.SessionManager;
import com.google.gson.JsonObject;

public class OTPVerificationActivity extends AppCompatActivity {
    /**
     * `deviceIp` holds the "token" extra and is sent as DeviceIP when the code is resent.
     */
    public String mobile, deviceId, deviceIp;
    public TextView mobileText, resendText;
    public Button submitButton;
    public ImageView backImage;
    public PinView pinView;
    public SessionManager session;
    public OtpResponse otpResponse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        mobile = getIntent().getStringExtra("mobile");
        deviceId = getIntent().getStringExtra("deviceId");
        deviceIp = getIntent().getStringExtra("token");
        mobileText = findViewById(R.id.tvMobile);
        resendText = findViewById(R.id.btnResend);
        pinView = findViewById(R.id.pinView);
        submitButton = findViewById(R.id.btn_submit);
        backImage = findViewById(R.id.ivBack);
        session = new SessionManager(this);
        // Masks all but the number from index 6 on; for example, "9876543210" becomes "+91
        // XXXXXX3210". A missing extra, or one shorter than six characters, throws here.
        String mobileNumber = "+91 XXXXXX" + mobile.substring(6);
        mobileText.setText(mobileNumber);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = pinView.getText().toString();
                // Empty input asks for a code. Four or more characters are sent, with no upper
                // limit. One to three characters, such as "123", get "Enter correct OTP" and no
                // request.
                if (otp.equals("")) {
                    Toast.makeText(OTPVerificationActivity.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else if (otp.length() >= 4) {
                    ApiClient.showProgress(OTPVerificationActivity.this, "Please Wait");
                    JsonObject params = new JsonObject();
                    params.addProperty("OTP", otp);
                    params.addProperty("MobileNumber", mobile);
                    params.addProperty("status", "home");
                    // Unlike the string DriverId used on other screens, this is sent as a number
                    // from the session preferences, and is 0 when none is stored.
                    params.addProperty("DriverId", session.preferences.getInt("driverId", 0));
                    ApiClient.getService(OTPVerificationActivity.this)
                            .verifyOtp(params.toString())
                            .enqueue(new OtpVerifyCallback(OTPVerificationActivity.this));
                } else {
                    Toast.makeText(OTPVerificationActivity.this, "Enter correct OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without sending anything.
                finish();
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ApiClient.showProgress(OTPVerificationActivity.this, "Please Wait");
                    String androidVersion = Build.VERSION.RELEASE;
                    JsonObject params = new JsonObject();
                    params.addProperty("MobileNumber", mobile);
                    // A resend reuses the registration request shape, with both IMEI fields and
                    // the OTP left empty, the "deviceId" extra as MAC and the "token" extra as
                    // DeviceIP.
                    params.addProperty("IMEINumber1", "");
                    params.addProperty("IMEINumber2", "");
                    params.addProperty("MAC", deviceId);
                    params.addProperty("DeviceIP", deviceIp);
                    params.addProperty("AndroidVersion", androidVersion);
                    params.addProperty("OTP", "");
                    ApiClient.getService(OTPVerificationActivity.this)
                            .sendOtp(params.toString())
                            .enqueue(new OtpResendCallback(OTPVerificationActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
}

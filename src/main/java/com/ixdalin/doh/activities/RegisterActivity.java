/*
 * Starts driver registration from a mobile number by asking the server to send a one-time code.
 * Two values are gathered asynchronously into fields: `deviceId`, once READ_PHONE_STATE is
 * granted, and `fcmToken`, from a Firebase Messaging token task started in onCreate. The register
 * button checks connectivity, the permission and the number. It refuses to send while the token is
 * missing and fetches it again. The request goes to sendOtp, and RegisterResponseCallback handles
 * the reply with the entered number. showInfoDialog is a static helper that shows a full-screen
 * message closed through RegisterDismissListener.
 */
package com.ixdalin.doh.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixdalin.doh.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.network.ApiClient;

import app.callbacks.RegisterResponseCallback;
import app.callbacks.RegisterDismissListener;
import app.utils.NetworkUtils;
import app.utils.SessionManager;
import com.google.gson.JsonObject;

public class RegisterActivity extends AppCompatActivity {
    public EditText mobileInput;
    public Button registerButton;
    /**
     * Both start null. `deviceId` is set after the permission is granted, and `fcmToken` after the
     * token task succeeds.
     */
    public String deviceId, fcmToken;
    public SessionManager session;
    public NetworkUtils networkUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        registerButton = findViewById(R.id.btnRegister);
        mobileInput = findViewById(R.id.etMobile);
        session = new SessionManager(this);
        networkUtils = new NetworkUtils(this);

        // Request code 1011 is the one onRequestPermissionsResult matches to read the device id
        // once access is granted.
        if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1011);
        } else {
            deviceId = getDeviceId(this);
        }
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only validation failures reach the toast at the end; each branch that sends or
                // requests permission returns first.
                String message = "";
                if (networkUtils.isNetworkAvailable()) {
                    // The permission is checked again on every tap. If it is missing, it is
                    // requested and this tap sends nothing, so the user taps again after granting.
                    if (ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1011);
                        return;
                    }
                    String mobile = mobileInput.getText().toString();
                    // Empty input gives "Enter mobile number". Ten or more characters go ahead,
                    // with no digit or upper-length check. One to nine characters, such as
                    // "98765", give "Enter correct mobile number".
                    if (mobile.equals("")) {
                        // enter mobile number
                        message = "Enter mobile number";

                    } else if (mobile.length() >= 10) {
                        // If the token has not arrived or its fetch failed, this tap stops and a
                        // new fetch starts. A later tap can succeed once that fetch completes.
                        if (fcmToken == null) {
                            Toast.makeText(RegisterActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                            fetchFcmToken();
                            return;
                        }
                        try {
                            ApiClient.showProgress(RegisterActivity.this, "Please Wait");
                            String androidVersion = Build.VERSION.RELEASE;
                            JsonObject params = new JsonObject();
                            params.addProperty("MobileNumber", mobileInput.getText().toString());
                            // The IMEI fields and OTP are sent as the literal "home". MAC carries
                            // the device id, and DeviceIP carries the FCM token.
                            params.addProperty("IMEINumber1", "home");
                            params.addProperty("IMEINumber2", "home");
                            params.addProperty("MAC", deviceId);
                            params.addProperty("DeviceIP", fcmToken);
                            params.addProperty("AndroidVersion", androidVersion);
                            params.addProperty("OTP", "home");
                            ApiClient.getService(RegisterActivity.this)
                                    .sendOtp(params.toString())
                                    .enqueue(new RegisterResponseCallback(RegisterActivity.this, mobile));
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                    } else {
                        message = "Enter correct mobile number";
                    }
                } else {
                    message = "Please check internet connection";
                }
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
        // The token fetch starts when the screen opens, so it is usually ready by the first tap.
        fetchFcmToken();
    }

    /**
     * Asks Firebase for the registration token. The completion listener runs later; a failure only
     * logs and leaves `fcmToken` as it was, while a success stores the token for the next register
     * tap.
     */
    public final void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("RegisterActivity", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        fcmToken = task.getResult();
                        Log.d("RegisterActivity", fcmToken);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 1011 is handled. If access is denied, `deviceId` stays null and the
        // register tap asks for the permission again.
        if (requestCode == 1011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deviceId = getDeviceId(this);
            }
        }
    }

    /**
     * Below Android 10 (Q) the telephony device id is used, falling back to ANDROID_ID when it is
     * null. On Android 10 and later ANDROID_ID is always used. The lint suppression covers reading
     * hardware identifiers.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId(Context context) {
        String deviceId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            final TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager.getDeviceId() != null)
                deviceId = telephonyManager.getDeviceId();
            else
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Builds a full-screen, transparent-backed info dialog with the given message. Its button is
     * wired to RegisterDismissListener with the activity and the dialog.
     */
    public static void showInfoDialog(RegisterActivity context, String message) {
        Dialog infoDialog = new Dialog(context);
        infoDialog.setContentView(R.layout.info_dialog);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage = infoDialog.findViewById(R.id.tvMsg);
        Button ok = infoDialog.findViewById(R.id.btnAction);
        tvMessage.setText(message);
        ok.setOnClickListener(new RegisterDismissListener(context, infoDialog));
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(infoDialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        infoDialog.show();
        // The size is applied after show(), so the full-screen width and height replace the size
        // the window had when shown.
        infoDialog.getWindow().setAttributes(lWindowParams);
    }
}

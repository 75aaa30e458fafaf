package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.ixdalin.doh.activities.OTPVerificationActivity;
import com.ixdalin.doh.activities.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: asking for an OTP from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTestBase {
    RegisterActivity activity;

    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitFor(() -> activity.fcmToken != null);
    }

    void register(String mobile) {
        activity.mobileInput.setText(mobile);
        activity.registerButton.performClick();
    }

    @Test
    public void knownNumberOpensOtpScreenWithSessionSaved() throws Exception {
        register("9876543210");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTPVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("mobile"));
        assertEquals(1, prefs().getInt("driverId", 0));
        assertEquals(activity.fcmToken, prefs().getString("fcm_token", null));
        assertEquals("device-a", driver(1).get("deviceId").getAsString());
        assertEquals(4, server.lastOtp("9876543210").length());
    }

    @Test
    public void unknownNumberAndOtherDeviceShowTheInfoDialog() throws Exception {
        register("9000000000");
        waitFor(() -> dialogText(R.id.tvMsg).equals("Driver is not registered with us, Please contact administrator team"));

        driver(1).addProperty("deviceId", "device-b");
        register("9876543210");
        waitFor(() -> dialogText(R.id.tvMsg).startsWith("Another device"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.lastOtp("9876543210"));
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        register("");
        assertEquals("Enter mobile number", ShadowToast.getTextOfLatestToast());
        register("98765");
        assertEquals("Enter correct mobile number", ShadowToast.getTextOfLatestToast());

        activity.fcmToken = null;
        register("9876543210");
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        waitFor(() -> activity.fcmToken != null);

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        register("9876543210");
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOtp("9876543210"));
    }
}

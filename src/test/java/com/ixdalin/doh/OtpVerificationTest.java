/*
 * Uses the register screen to ask for an OTP for 9876543210, then verifies, rejects and resends
 * OTPs on the verification screen that it starts. The @Before method grants READ_PHONE_STATE,
 * waits for the register screen's FCM token, submits the number and builds OTPVerificationActivity
 * from the started intent. Tests read the code the backend issued through server.lastOtp.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.ixdalin.doh.activities.DashboardTempActivity;
import com.ixdalin.doh.activities.OTPVerificationActivity;
import com.ixdalin.doh.activities.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: verifying and resending the OTP that the register screen asked for. */
@RunWith(RobolectricTestRunner.class)
public class OtpVerificationTest extends AppTestBase {
    OTPVerificationActivity activity;

    @Before
    public void askForOtp() throws Exception {
        // Granted before the register screen is built, so the permission is already held when the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitFor(() -> register.fcmToken != null);
        register.mobileInput.setText("9876543210");
        register.registerButton.performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(OTPVerificationActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
    }

    void submit(String otp) {
        activity.pinView.setText(otp);
        activity.submitButton.performClick();
    }

    @Test
    public void rightOtpStoresSessionWithTokenAndOpensDashboard() throws Exception {
        // Only the last four digits, 3210, are shown, after a +91 prefix.
        assertEquals("+91 XXXXXX3210", activity.mobileText.getText().toString());
        submit(server.lastOtp("9876543210"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardTempActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("loggedIn", false));
        assertEquals(1, prefs().getInt("driverId", 0));
        assertEquals("9876543210", prefs().getString("mobile", null));
        // A 36-character token, rather than the empty default, shows that a token was stored with
        // the session.
        assertEquals(36, prefs().getString("auth_token", "").length());
    }

    @Test
    public void wrongOtpAndFormChecksOpenNothing() throws Exception {
        submit("");
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        // Two digits give a different message from an empty field.
        submit("12");
        assertEquals("Enter correct OTP", ShadowToast.getTextOfLatestToast());
        String right = server.lastOtp("9876543210");
        // Picks a code that cannot match the issued one: 1111, or 2222 when 1111 is the right
        // code.
        submit(right.equals("1111") ? "2222" : "1111");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A null here means none of the three attempts opened a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resendSendsANewOtpThatVerifies() throws Exception {
        // The resend toast is awaited before submitting, so lastOtp returns the new code, not the
        // first.
        activity.resendText.performClick();
        waitFor(() -> "OTP re-sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        submit(server.lastOtp("9876543210"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }
}

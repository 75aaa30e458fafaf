package com.ixdalin.doh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on the port of the app's base URL for each test.
 */
public abstract class AppTestBase {
    protected Context context;
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = BackendServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("DOH", Context.MODE_PRIVATE);
    }

    /** The session that OTP verification leaves for that driver. */
    protected void loginAs(int driverId) {
        prefs().edit().putInt("driverId", driverId).putBoolean("loggedIn", true)
                .putString("auth_token", server.issueToken(driverId)).commit();
    }

    /** Runs the main looper, where Retrofit's replies arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}

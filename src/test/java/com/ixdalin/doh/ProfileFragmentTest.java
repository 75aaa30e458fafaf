package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixdalin.doh.activities.DashboardTempActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import javax.imageio.ImageIO;

import app.ui.fragments.ProfileFragment;

/** Job 6: the driver's profile from the temporary dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTestBase {

    /** The colour of the pixel at (10, 10), or 0 while the view shows no bitmap. */
    static int pixel(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10) : 0;
    }

    @Test
    public void profileFillsTheScreenSavesTheNameAndLoadsThePhoto() throws Exception {
        loginAs(1);
        DashboardTempActivity activity = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        tapDrawerItem(activity, 2);
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT");
        waitFor(() -> profile.nameText.getText().toString().equals("Ramesh Kumar"));
        assertEquals("ramesh.kumar@example.com", profile.emailText.getText().toString());
        assertEquals("9876543210", profile.mobileText.getText().toString());
        assertEquals("12 MG Road, Camp, Pune 411001", profile.locationText.getText().toString());
        assertEquals("Sunday", profile.weeklyOffText.getText().toString());
        assertEquals("2024-01-01", profile.startDateText.getText().toString());
        assertEquals("2024-12-31", profile.endDateText.getText().toString());
        assertEquals("Approved", profile.statusText.getText().toString());
        assertEquals("Ramesh Kumar", prefs().getString("driverName", null));

        // Glide shows the PNG the backend serves for driver 1 in place of the layout's picture
        int photoPixel = ImageIO.read(new URL(context.getString(R.string.base_url) + "driver/photo?driverId=1")).getRGB(10, 10);
        waitFor(() -> pixel(profile.profileImage) == photoPixel);
    }

    @Test
    public void leavingBeforeTheProfileArrivesIsHarmless() throws Exception {
        loginAs(1);
        DashboardTempActivity activity = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        activity.onSelected(2);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        waitFor(() -> "Ramesh Kumar".equals(prefs().getString("driverName", null)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

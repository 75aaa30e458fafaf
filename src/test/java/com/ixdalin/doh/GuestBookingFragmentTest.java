/*
 * Fills and submits the guest booking form from drawer item 4 of the temporary dashboard, checking
 * both what the form shows and the booking the backend records. open() logs in, builds the
 * dashboard, taps the drawer item and finds the fragment by its GUEST_FRAGMENT tag. book() taps
 * the book button and returns the latest toast, so each validation message can be read in turn.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.ixdalin.doh.activities.DashboardTempActivity;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.fragments.GuestBookingFragment;

/** Job 12: guest booking. */
@RunWith(RobolectricTestRunner.class)
public class GuestBookingFragmentTest extends AppTestBase {
    DashboardTempActivity activity;
    GuestBookingFragment form;

    void open() {
        loginAs(1);
        activity = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        tapDrawerItem(activity, 4);
        form = (GuestBookingFragment) activity.getSupportFragmentManager().findFragmentByTag("GUEST_FRAGMENT");
    }

    String book() {
        form.bookButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookingWithPickedDateAndTimeIsSent() throws Exception {
        open();
        form.outStationRadio.performClick();
        form.roundTripRadio.performClick();
        form.mobileEdit.setText("9123456789");
        form.tomorrowRadio.performClick();
        form.calendarButton.performClick();
        // Confirming today's date in the calendar fills the date field and moves the radio from
        // tomorrow to today.
        pressOk(picker(activity)); // opens on today
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertEquals(today, form.dateEdit.getText().toString());
        assertTrue(form.todayRadio.isChecked());
        form.timeButton.performClick();
        DialogFragment clock = picker(activity);
        ((RadialPickerLayout) clock.getDialog().findViewById(
                com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(15, 5));
        pressOk(clock);
        assertEquals("03:05 PM", form.timeButton.getText().toString());

        form.bookButton.performClick();
        waitFor(() -> dialogText(R.id.tvMsg).equals("Guest booking submitted successfully"));
        JsonObject sent = server.data.getAsJsonArray("guestBookings").get(0).getAsJsonObject();
        assertEquals(1, sent.get("DriverId").getAsInt());
        assertEquals("9123456789", sent.get("MobileNumber").getAsString());
        assertEquals(today, sent.get("StartDate").getAsString());
        // The backend receives the time in lower case, 03:05 pm, while the button shows PM.
        assertEquals("03:05 pm", sent.get("Time").getAsString());
        assertEquals("OutStation", sent.get("BookingType").getAsString());
        assertEquals("Round", sent.get("TripType").getAsString());
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        open();
        assertEquals("Please select trip type", book());
        form.oneWayRadio.performClick();
        form.outStationRadio.performClick(); // out-station clears the trip type
        assertEquals("Please select trip type", book());
        form.roundTripRadio.performClick();
        assertEquals("Please enter mobile number", book());
        form.mobileEdit.setText("91234");
        // A five-digit number is rejected as invalid, not as missing.
        assertEquals("Please enter valid mobile number", book());
        form.mobileEdit.setText("9123456789");
        assertEquals("Please select date", book());
        form.todayRadio.performClick();
        assertEquals("Please select time", book());
        // Waiting 200 ms and idling the looper gives time for any request a failed check might
        // have started to arrive before the empty list is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.data.getAsJsonArray("guestBookings").size());
    }
}

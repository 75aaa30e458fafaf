/*
 * Robolectric tests of ApplyLeaveFragment, opened from the dashboard drawer for driver 1. They
 * fill the week-off or vacation form and pick dates through the material date picker. They check
 * the day count the form shows, the JSON the BackendServer stored under "leaves", and that invalid
 * forms only toast. The form shows dates as day/month/year, while the request carries
 * month/day/year, which mdy builds.
 */
package com.ixdalin.doh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixdalin.doh.activities.DashboardTempActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.ui.fragments.ApplyLeaveFragment;

/** Job 15: applying for leave (a week-off day or a vacation range). */
@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveFragmentTest extends AppTestBase {
    DashboardTempActivity activity;
    ApplyLeaveFragment form;

    void open() {
        loginAs(1);
        activity = Robolectric.buildActivity(DashboardTempActivity.class).setup().get();
        tapDrawerItem(activity, 7);
        // Drawer item 7 must add the fragment under the tag LEAVE_FRAGMENT, or form is null.
        form = (ApplyLeaveFragment) activity.getSupportFragmentManager().findFragmentByTag("LEAVE_FRAGMENT");
    }

    static String mdy(Calendar c) {
        // Calendar.MONTH is zero-based, hence the +1; no zero-padding, so day 5 of month index 2
        // gives 3/5/<year>.
        return (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
    }

    /** Picks that day in the picker that the calendar icon opens. */
    void pickDate(View icon, Calendar day) {
        icon.performClick();
        DatePickerDialog dialog = (DatePickerDialog) picker(activity);
        // Selects the day directly on the picker, with the month zero-based as Calendar gives it.
        dialog.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pressOk(dialog);
    }

    JsonObject submitted() throws Exception {
        form.submitButton.performClick();
        // The success message shows in a dialog's tvMsg, and waiting on it covers the async reply;
        // get(0) relies on this being the only leave stored in the test.
        waitFor(() -> dialogText(R.id.tvMsg).equals("Leave submitted successfully"));
        return server.data.getAsJsonArray("leaves").get(0).getAsJsonObject();
    }

    @Test
    public void weekOffDayIsSent() throws Exception {
        open();
        form.singleNameInput.setText("Ravi");
        form.singleCalendarIcon.performClick();
        pressOk(picker(activity)); // opens on today
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/"
                + today.get(Calendar.YEAR), form.singleDateInput.getText().toString());
        JsonObject sent = submitted();
        assertEquals("Week-Off", sent.get("LeaveType").getAsString());
        assertEquals(mdy(today), sent.get("WeekOffDate").getAsString());
        assertEquals(1, sent.get("NoOfDays").getAsInt());
    }

    @Test
    public void vacationRangeSendsItsDayCount() throws Exception {
        open();
        form.vacationRadio.performClick();
        form.vacationNameInput.setText("Ravi");
        form.startCalendarIcon.performClick();
        pressOk(picker(activity));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 2);
        pickDate(form.endCalendarIcon, end);
        // Today through today+2 counts both ends: 3 days.
        assertEquals("3", form.numberOfDaysInput.getText().toString());
        // a later start date counts the days again
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 1);
        pickDate(form.startCalendarIcon, start);
        // Start tomorrow, end today+2: tomorrow and the day after, so 2.
        assertEquals("2", form.numberOfDaysInput.getText().toString());
        JsonObject sent = submitted();
        assertEquals("Vacation", sent.get("LeaveType").getAsString());
        assertEquals(mdy(start), sent.get("StartDate").getAsString());
        assertEquals(mdy(end), sent.get("EndDate").getAsString());
        assertEquals(2, sent.get("NoOfDays").getAsInt());
    }

    @Test
    public void formChecksSendNothing() throws Exception {
        open();
        form.submitButton.performClick();
        // Name is checked before the week-off date; each failed check only toasts.
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        form.singleNameInput.setText("Ravi");
        form.submitButton.performClick();
        assertEquals("Please select week off date", ShadowToast.getTextOfLatestToast());

        form.vacationRadio.performClick();
        form.endCalendarIcon.performClick();
        // In vacation mode the end picker will not open before a start date is set, so no picker
        // fragment exists.
        assertEquals("Please select start date first", ShadowToast.getTextOfLatestToast());
        assertNull(picker(activity));
        // None of the refused submissions reached the server.
        assertEquals(0, server.data.getAsJsonArray("leaves").size());
    }
}

/*
 * Click handler for the confirm button of an accept-booking dialog. It closes the dialog, opens a
 * progress indicator, builds a JSON status update that marks the current job as accepted by the
 * driver saved in preferences, and sends it asynchronously. AcceptBookingCallback then closes the
 * indicator and acts on the reply.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.ixdalin.doh.activities.MyRidePendingActivity;
import com.google.gson.JsonObject;

import app.network.ApiClient;

public class AcceptBookingListener implements View.OnClickListener {

    private final MyRidePendingActivity activity;
    private final Dialog dialog;

    public AcceptBookingListener(MyRidePendingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        ApiClient.showProgress(activity, "Please wait");

        SharedPreferences sharedPreferences = activity.getSharedPreferences("DOH", Context.MODE_PRIVATE);
        sharedPreferences.edit();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TempId", activity.job.getJobNumber());
        // The driver id comes from the "DOH" preferences and is sent as text; if no id was saved,
        // the default 0 is sent as "0".
        jsonObject.addProperty("DriverId", String.valueOf(sharedPreferences.getInt("driverId", 0)));
        jsonObject.addProperty("BookingType", "");
        jsonObject.addProperty("Status", "Accept");
        jsonObject.addProperty("PageType", "");
        // Accepting carries no odometer readings, so StartKM and EndKM are both sent as the string
        // "0".
        jsonObject.addProperty("StartKM", "0");
        jsonObject.addProperty("EndKM", "0");

        Log.i("TAG", "acceptBooking: " + jsonObject.toString());
        Log.i("TAG", "acceptBooking: " + String.valueOf(sharedPreferences.getInt("driverId", 0)));

        // The callback gets this activity so it can close the activity on success; the request
        // body is the JSON text, not the object.
        ApiClient.getService(activity).updateBookingStatus(jsonObject.toString()).enqueue(new AcceptBookingCallback(activity));
    }
}

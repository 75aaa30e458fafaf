/*
 * Handles the action button of the status dialog. It shows progress and sends a logout request for
 * the stored driver id, and LogoutCallback acts on the reply.
 */
package app.ui.fragments;

import android.view.View;

import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.utils.SessionManager;

public class StatusRequestListener implements View.OnClickListener {
    public final DashboardTempFragment fragment;

    public StatusRequestListener(DashboardTempFragment dashboardTempFragment) {
        this.fragment = dashboardTempFragment;
    }

    @Override
    public void onClick(View view) {
        ApiClient.showProgress(fragment.getActivity(), "Please Wait");
        SessionManager sessionManager = SessionManager.getInstance(fragment.getActivity());
        JsonObject params = new JsonObject();
        params.addProperty("otp","");
        params.addProperty("mobileNumber","");
        params.addProperty("status","");
        // driverId is added as a number and defaults to 0 when none is stored; the other three
        // fields are sent blank.
        params.addProperty("driverId", sessionManager.preferences.getInt("driverId",0));

        ApiClient.getService(fragment.getActivity()).logout(params.toString()).enqueue(new LogoutCallback(fragment));
    }
}

/*
 * Handles the server's reply to an FCM token upload. When the reply reads as success, it saves the
 * uploaded token as "fcm_token" in the fragment's session, so later comparisons in
 * FcmTokenListener match it.
 */
package app.ui.fragments;

import android.util.Log;

import app.utils.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FcmTokenUploadCallback implements Callback<String> {
    public final DashboardTempFragment fragment;
    public final String token;


    public FcmTokenUploadCallback(DashboardTempFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed upload saves nothing, so the next comparison still sees the token as changed.
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String reply = response.body();
        // Both spellings are accepted as success replies; an error reply has no body.
        if ("Success".equalsIgnoreCase(reply) || "Suceess".equalsIgnoreCase(reply)) {
            Log.i("DashboardTempFragment", "onResponse: Success");
            SessionManager sm = this.fragment.session;
            String token = this.token;
            // Written through the session's editor and committed synchronously.
            sm.editor.putString("fcm_token", token);
            sm.editor.commit();
        } else {
            Log.i("DashboardTempFragment", "onResponse: Failed");

        }
    }
}

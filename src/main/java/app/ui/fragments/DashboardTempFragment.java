/*
 * Builds a driver dashboard from a DriverSummary fetched for the stored driver id, showing
 * feedback counts, a star rating, the subscription plan and job counts. onCreateView binds the
 * views, wires the three buttons to onClick and calls loadDashboard. It also starts two side
 * checks: a version check handled by VersionCheckCallback and an FCM token comparison handled by
 * FcmTokenListener. The summary is kept in stats, which onClick reads to switch which counts are
 * shown. A driver whose status is not "Approved" gets a blocking dialog instead, and its button is
 * handled by StatusRequestListener.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdalin.doh.R;
import com.google.firebase.messaging.FirebaseMessaging;

import uz.jamshid.library.ExactRatingBar;

import app.data.models.DriverSummary;
import app.network.ApiClient;
import app.util.OtpHelper;
import app.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardTempFragment extends Fragment implements View.OnClickListener {


    /**
     * The three buttons act as tabs: onClick gives the pressed one the highlighted background and
     * the other two the plain one.
     */
    public Button pendingButton;
    public Button completeButton;
    public Button refuseButton;

    public LinearLayout byClientLayout;
    public LinearLayout byYouLayout;

    /**
     * Null until the first summary reply arrives; both loadDashboard and onClick read it.
     */
    public DriverSummary stats;

    public TextView byClientView;
    public TextView byYouView;
    public TextView badRatingView;
    public TextView goodRatingView;
    public TextView planTypeView;
    public TextView subPlanView;

    public ExactRatingBar ratingBar;
    public SessionManager session;


    public static final int NO_ERROR = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup linearLayout = (ViewGroup) inflater.inflate(R.layout.dashboard_temp_fragment, container, false);
        badRatingView = linearLayout.findViewById(R.id.tvBadRating);
        goodRatingView = linearLayout.findViewById(R.id.tvGoodRating);
        ratingBar = linearLayout.findViewById(R.id.ratingBar);
        planTypeView = linearLayout.findViewById(R.id.tvPlanType);
        subPlanView = linearLayout.findViewById(R.id.sub_plan);

        byYouView = linearLayout.findViewById(R.id.tvByYou);
        byClientView = linearLayout.findViewById(R.id.tvByClient);

        pendingButton = linearLayout.findViewById(R.id.btnPending);
        completeButton = linearLayout.findViewById(R.id.btnComplete);
        refuseButton = linearLayout.findViewById(R.id.btnRefuse);
        byClientLayout = linearLayout.findViewById(R.id.llByClient);
        byYouLayout = linearLayout.findViewById(R.id.llByYou);
        // loadDashboard shows a progress dialog again right after this; the summary callbacks and
        // VersionCheckCallback each call hideProgress.
        ApiClient.showProgress(getContext(), "Please Wait");

        pendingButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

        Log.d("DashboardTempFragment", "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // The session must exist before loadDashboard and the token check read "driverId" and
        // "fcm_token" from it, and before FcmTokenUploadCallback writes through it.
        session = new SessionManager(getContext());
        loadDashboard();
        // VersionCheckCallback compares the version in the server's reply against the 7 passed
        // here.
        ApiClient.getService(getContext()).getVersion().enqueue(new VersionCheckCallback(this, 7));

        // The token most recently accepted by the server, handed to FcmTokenListener to compare
        // with the current one.
        String key = session.preferences.getString("fcm_token", "");
        Log.d("DashboardTempFragment", "checkForFCMChange() called with: existingKey = [" + key + "]");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, key));

        return linearLayout;
    }


    @Override
    public void onPause() {
        // Hides any progress dialog still open from the summary or version request while the
        // fragment is paused.
        ApiClient.hideProgress();

        super.onPause();
    }



    public void loadDashboard() {
        // The try covers only building and queueing the call; the callbacks run later, outside it.
        try {
            ApiClient.showProgress(getContext(), "Loading Data...");
            int driverId = session.preferences.getInt("driverId", 0);
            Call<DriverSummary> call = ApiClient.getService(getContext()).getDriverSummary(String.valueOf(driverId));
            call.enqueue(new Callback<DriverSummary>() {
                @Override
                public void onResponse(Call<DriverSummary> call, Response<DriverSummary> response) {
                    // The body is read for every code but used only in the 200 branch.
                    stats = response.body();
                    ApiClient.hideProgress();


                    // Codes other than 200 and 401 only hide the progress dialog.
                    switch (response.code()) {

                        case 200:

                            // Only "Approved" fills the dashboard; any other status shows the
                            // blocking dialog instead.
                            if (stats.getStatus().equals("Approved")) {

                                goodRatingView.setText(String.valueOf(stats.getPositiveFeedback()));
                                badRatingView.setText(String.valueOf(stats.getNegativeFeedback()));
                                // intValue drops the fraction, so an average of 4.7 shows four
                                // stars.
                                ratingBar.setStar(stats.getAverageRating().intValue());
                                subPlanView.setText("Subscribed Plan : " + stats.getSubscriptionType());
                                planTypeView.setText(String.valueOf(stats.getSubscriptionType()));
                                byClientView.setText(String.valueOf(stats.getPendingCount()));
                                // The approved view starts in the same state the Pending button
                                // produces: pending count shown and the "by you" layout hidden.
                                byYouLayout.setVisibility(View.GONE);

                            } else {

                                Dialog dialog = new Dialog(getActivity());
                                dialog.setContentView(R.layout.info_dialog);
                                dialog.getWindow().setBackgroundDrawable(new
                                        ColorDrawable(Color.TRANSPARENT));
                                // The dialog cannot be cancelled, so the driver can leave it only
                                // through the action button, which sends the request handled by
                                // StatusRequestListener.
                                dialog.setCancelable(false);
                                TextView msg = dialog.findViewById(R.id.tvMsg);
                                Button requestStatusCheck = dialog.findViewById(R.id.btnAction);

                                msg.setText("Your current status is " + stats.getStatus() + ", please contact to admin.");

                                // Copies the window's current attributes and widens them to
                                // MATCH_PARENT in both directions; they are applied only after
                                // show().
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(dialog.getWindow().getAttributes());
                                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                                requestStatusCheck.setOnClickListener(new StatusRequestListener(DashboardTempFragment.this));
                                dialog.show();
                                dialog.getWindow().setAttributes(lp);

                            }

                            break;

                        case 401:
                            // On 401 an OtpHelper is created, with loadDashboard passed to it as a
                            // method reference.
                            new OtpHelper(getContext(), DashboardTempFragment.this::loadDashboard);
                            break;


                    }
                }

                @Override
                public void onFailure(Call<DriverSummary> call, Throwable t) {
                    // A network failure only hides the progress dialog, and the views keep their
                    // layout defaults.
                    t.printStackTrace();
                    ApiClient.hideProgress();

                }
            });

        } catch (Exception e) {
            Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Every branch reads stats. If the summary has not arrived yet, the click stops at the
        // first stats read and the exception is only printed.
        switch (view.getId()) {
            // Pending shows only the client layout, filled with the pending count.
            case R.id.btnPending:
                try {
                    byYouLayout.setVisibility(View.GONE);
                    byClientLayout.setVisibility(View.VISIBLE);
                    byClientView.setText(String.valueOf(stats.getPendingCount()));
                    pendingButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_background));
                    completeButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_without_background));
                    refuseButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_without_background));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Complete shows only the "by you" layout, filled with the completed count.
            case R.id.btnComplete:
                try {

                    byYouLayout.setVisibility(View.VISIBLE);
                    byClientLayout.setVisibility(View.GONE);
                    byYouView.setText(String.valueOf(stats.getCompletedCount()));
                    pendingButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_without_background));
                    completeButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_background));
                    refuseButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_without_background));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Refuse shows both layouts, filled with the referred-by-client and referred-by-you
            // counts.
            case R.id.btnRefuse:
                try {

                    byYouLayout.setVisibility(View.VISIBLE);
                    byClientLayout.setVisibility(View.VISIBLE);
                    byClientView.setText(String.valueOf(stats.getReferredByClient()));
                    byYouView.setText(String.valueOf(stats.getReferredByYou()));
                    pendingButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_without_background));
                    completeButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_without_background));
                    refuseButton.setBackground(requireContext().getDrawable(R.drawable.button_dashboard_background));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

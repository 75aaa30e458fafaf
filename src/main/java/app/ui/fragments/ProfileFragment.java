/*
 * Loads the driver's profile from the server and fills the profile screen, using the driver id
 * stored in SessionManager's preferences. A 200 reply fills the text fields and image, and also
 * saves the driver's name back into the session. A 401 reply starts OtpHelper, whose verification
 * callback calls loadProfile again, so the request repeats after each successful verification.
 * Other codes and failures only close the progress indicator.
 */
package app.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixdalin.doh.R;

import app.data.models.DriverProfile;
import app.util.OtpHelper;
import app.util.OtpVerifiedListener;
import app.utils.SessionManager;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    public TextView nameText, emailText, mobileText, locationText, weeklyOffText, startDateText, endDateText, statusText;

    public ImageView profileImage;
    /**
     * Driver id sent when none is stored in the session preferences.
     */
    public static final int DEFAULT_VALUE = 0;
    public SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.myprofile_fragment, container, false);
        nameText = v.findViewById(R.id.tvName);
        emailText = v.findViewById(R.id.tvEmail);
        mobileText = v.findViewById(R.id.tvMobile);
        locationText= v.findViewById(R.id.tvLocation);
        weeklyOffText = v.findViewById(R.id.tvWeeklyOff);
        startDateText = v.findViewById(R.id.tvStartDate);
        profileImage = v.findViewById(R.id.imageview_profile);
        endDateText = v.findViewById(R.id.tvEndDate);
        statusText = v.findViewById(R.id.tvStatus);

        sessionManager = new SessionManager(getActivity());
        // Must run after every text view and sessionManager are set above, because the reply
        // callback writes to them.
        loadProfile();

        return v;
    }


    public final void loadProfile() {

        ApiClient.showProgress(getActivity(), "Loading Data");
        // The stored integer id is sent as its decimal string, so 42 becomes "42"; with no stored
        // id, "0" is sent.
        ApiClient.getService(getContext()).getDriverProfile(String.valueOf(sessionManager.preferences.getInt("driverId", DEFAULT_VALUE))).enqueue(new Callback<DriverProfile>() {
            @Override
            public void onResponse(Call<DriverProfile> call, Response<DriverProfile> response) {
                ApiClient.hideProgress();

                if (response.code() == 200) {
                    DriverProfile driverProfile = response.body();
                    // commit writes the name to storage synchronously, before the views are
                    // filled.
                    sessionManager.editor.putString("driverName", driverProfile.getDriverName());
                    sessionManager.editor.commit();
                    nameText.setText(driverProfile.getDriverName());
                    emailText.setText(driverProfile.getEmailId());
                    mobileText.setText(driverProfile.getMobile());
                    locationText.setText(driverProfile.getAddress());
                    weeklyOffText.setText(driverProfile.getWeeklyOff());
                    startDateText.setText(driverProfile.getSchemeStartDate());
                    endDateText.setText(driverProfile.getSchemeEndDate());
                    statusText.setText(driverProfile.getDriverStatus());
                    // An empty image string, or a screen already left, skips the load and keeps the
                    // layout's default picture.
                    if(!driverProfile.getDriverImage().equals("") && isAdded()){
                        // Load the profile picture into the image view
                        Glide.with(getActivity()).load(driverProfile.getDriverImage()).into(profileImage);
                    }

                } else if (response.code() == 401) {

                    // Nothing else happens until verification succeeds; then the whole load
                    // restarts, including the progress indicator.
                    new OtpHelper(getActivity(), new OtpVerifiedListener() {
                        @Override
                        public void onVerified() {
                            loadProfile();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<DriverProfile> call, Throwable throwable) {
                // Only a stack trace is printed; no message reaches the user.
                throwable.printStackTrace();
                ApiClient.hideProgress();
            }
        });
    }
}

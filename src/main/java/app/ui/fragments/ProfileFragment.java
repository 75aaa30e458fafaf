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

import com.ixdalin.doh.R;

import java.util.Date;
import java.util.Objects;

import app.data.models.DriverProfile;
import app.util.OtpHelper;
import app.util.OtpVerifiedListener;
import app.util.SessionManager;
import net.api.ApiClient;
import o.c0;

/**
 * Shows the driver profile fetched from the server, and starts OTP verification when the session
 * is rejected.
 */
public class ProfileFragment extends Fragment {
    public TextView nameText, emailText, mobileText, locationText, weeklyOffText, startDateText, endDateText, statusText;

    public ImageView profileImage;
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

        sessionManager = new SessionManager(g());
        long lastTime = new Date().getTime() / 1000L;
        // Neither time value is read later in this method.
        long nowTime = lastTime % Integer.MAX_VALUE;

        loadProfile();

        return v;
    }


    public final void loadProfile() {

        ApiClient.showProgress(g(), "Loading Data");
        // The driver id comes from session preferences; a missing id is sent as DEFAULT_VALUE (0).
        ApiClient.getService(k()).getDriverProfile(String.valueOf(sessionManager.preferences.getInt("driverId", DEFAULT_VALUE))).m(new o.f_2<DriverProfile>() {
            @Override
            public void b(o.d<DriverProfile> call, c0<DriverProfile> response) {
                ApiClient.hideProgress();

                if (response.a.g == 200) {
                    DriverProfile driverProfile = response.b;
                    // The name is cached in the session so it is available without a new fetch.
                    sessionManager.editor.putString("driverName", driverProfile.getName());
                    sessionManager.editor.commit();
                    nameText.setText(driverProfile.getName());
                    emailText.setText(driverProfile.getEmail());
                    mobileText.setText(driverProfile.getMobile());
                    locationText.setText(driverProfile.getLocation());
                    weeklyOffText.setText(driverProfile.getWeeklyOff());
                    startDateText.setText(driverProfile.getStartDate());
                    endDateText.setText(driverProfile.getEndDate());
                    statusText.setText(driverProfile.getStatus());
                    // An empty image string skips the load and keeps the layout's default picture.
                    if(!driverProfile.getProfileImage().equals("")){
                        // Load the profile picture into the image view
                        g.n.b.e_2 activity = g();
                        Objects.requireNonNull(activity,
                                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                        h.b.a.h_2 requestManager = h.b.a.b.b(activity).j.c(activity);
                        String imageUrl = driverProfile.getProfileImage();
                        h.b.a.g_2 requestBuilder = new h.b.a.g_2(requestManager.e, requestManager, Drawable.class, requestManager.f);
                        requestBuilder.J = imageUrl;
                        requestBuilder.M = true;
                        requestBuilder.w(profileImage);
                    }

                } else if (response.a.g == 401) {

                    OtpHelper otpHelper = new OtpHelper(g(), new OtpVerifiedListener() {
                        @Override
                        public void onVerified() {
                            loadProfile();
                        }
                    });
                }
            }

            @Override
            public void a(o.d<DriverProfile> call, Throwable throwable) {
                throwable.printStackTrace();
                ApiClient.hideProgress();
            }
        });
    }
}

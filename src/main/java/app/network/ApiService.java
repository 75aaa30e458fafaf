/*
 * Declares the backend's Retrofit endpoints, relative to the base URL that ApiClient.getService
 * sets. Most are POSTs whose single @Body is a JSON string. GETs that need a driver take it as the
 * driverId query parameter. Calls typed String get the reply body as raw text; the others are
 * parsed into the named models or a JsonObject.
 */
package app.network;

import com.google.gson.JsonObject;

import java.util.List;

import app.data.models.AuthToken;
import app.data.models.Branch;
import app.data.models.CancelReason;
import app.data.models.DriverProfile;
import app.data.models.DriverSummary;
import app.data.models.OtpResponse;
import app.data.models.RideJob;
import app.data.models.Subscription;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's requests. Each body is the JSON text that its caller builds.
 */
public interface ApiService {

    /**
     * sendOtp, verifyOtp and logout all share the OtpResponse model.
     */
    @POST("otp/send")
    Call<OtpResponse> sendOtp(@Body String params);

    @POST("otp/verify")
    Call<OtpResponse> verifyOtp(@Body String params);

    @POST("auth/token")
    Call<AuthToken> getAuthToken(@Body String params);

    @POST("jobs")
    Call<List<RideJob>> getJobs(@Body String params);

    @POST("booking/status")
    Call<String> updateBookingStatus(@Body String params);

    /**
     * Start and end replies are read as an untyped JsonObject; StartRideCallback and
     * EndRideCallback look only at the status.
     */
    @POST("ride/start")
    Call<JsonObject> startRideRequest(@Body String params);

    @POST("ride/end")
    Call<JsonObject> endRideRequest(@Body String params);

    @GET("complaint/reasons")
    Call<List<CancelReason>> getComplaintReasons();

    @POST("complaint")
    Call<String> submitComplaint(@Body String params);

    @GET("driver/summary")
    Call<DriverSummary> getDriverSummary(@Query("driverId") String driverId);

    @GET("version")
    Call<String> getVersion();

    @POST("driver/fcm-token")
    Call<String> uploadFcmToken(@Body String params);

    @POST("logout")
    Call<OtpResponse> logout(@Body String params);

    @POST("guest-booking")
    Call<String> submitGuestBooking(@Body String params);

    @POST("leave")
    Call<String> applyLeave(@Body String params);

    @GET("branches")
    Call<List<Branch>> getBranchList();

    @POST("referral")
    Call<String> referDriver(@Body String params);

    @POST("plans")
    Call<List<Subscription>> getPlans(@Body String params);

    @GET("driver/profile")
    Call<DriverProfile> getDriverProfile(@Query("driverId") String driverId);
}

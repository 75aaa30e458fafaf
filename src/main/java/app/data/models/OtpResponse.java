/*
 * Gson maps the reply to an OTP request; callers read its status, mobile number and driver id, and
 * driverId is null when the key is absent.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class OtpResponse {

    public Integer getDriverId() {
        return driverId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @SerializedName("status")
    private String status;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("driverId")
    private Integer driverId;
    @SerializedName("otp")
    private String otp;


    public String getStatus() {
        return status;
    }
}

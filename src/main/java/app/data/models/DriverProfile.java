/*
 * Gson maps a driver's profile from JSON into these fields, and each getter returns its field
 * unchanged. Every value, including the scheme start and end dates, the weekly off and the image,
 * is the raw string the server sends, so any date parsing, image loading or formatting happens in
 * the caller.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class DriverProfile {
    @SerializedName("driverName")
    private String driverName;
    @SerializedName("address")
    private String address;
    @SerializedName("driverImage")
    private String driverImage;
    @SerializedName("mobile")
    private String mobile;
    /**
     * Scheme dates are plain strings; comparing them as text only orders them correctly if the
     * server uses a sortable format.
     */
    @SerializedName("schemeStartDate")
    private String schemeStartDate;
    @SerializedName("schemeEndDate")
    private String schemeEndDate;
    @SerializedName("driverStatus")
    private String driverStatus;
    @SerializedName("weeklyOff")
    private String weeklyOff;
    @SerializedName("emailId")
    private String emailId;

    public String getAddress() {
        return address;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSchemeEndDate() {
        return schemeEndDate;
    }

    public String getSchemeStartDate() {
        return schemeStartDate;
    }

    public String getWeeklyOff() {
        return weeklyOff;
    }

}

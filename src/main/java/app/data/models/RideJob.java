/*
 * Gson maps one ride job into these fields, covering the client, pickup, drop and visit locations,
 * car and duty details and, for finished rides, timing, payment, rating and feedback. The class is
 * Serializable so a whole job can travel as an Intent extra; PendingJobsFragment passes it that
 * way under the key "obj" to the pending-ride screen.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, Integer or Double, all of which are serializable, so default Java
 * serialization handles the object; a new field of a non-serializable type would break passing it
 * in an Intent.
 */
public class RideJob implements Serializable {

    /**
     * JSON key jobNo becomes jobNumber in Java; the annotation, not the field name, drives the
     * mapping, so both can change independently.
     */
    @SerializedName("jobNo")
    private String jobNumber;
    @SerializedName("clientName")
    private String clientName;
    @SerializedName("clientMobile")
    private String clientMobile;
    @SerializedName("dropLocation")
    private String dropLocation;
    @SerializedName("carDetails")
    private String carDetails;
    @SerializedName("pickupLocation")
    private String pickupLocation;
    @SerializedName("pickupTime")
    private String pickupTime;
    @SerializedName("dutyHours")
    private String dutyHours;
    @SerializedName("dutyType")
    private String dutyType;
    @SerializedName("clientId")
    private String clientId;
    /**
     * The only numeric id here; clientId comes as a string.
     */
    @SerializedName("driverId")
    private Integer driverId;
    @SerializedName("tripType")
    private String tripType;
    @SerializedName("zoneName")
    private String zoneName;
    @SerializedName("clientAddress")
    private String clientAddress;
    @SerializedName("carTransmission")
    private String carTransmission;
    @SerializedName("visitLocation")
    private String visitLocation;

    @SerializedName("zoneMasterId")
    private Integer zoneMasterId;


    @SerializedName("feedback")
    private String feedback;
    /**
     * Held as a Double, so fractional ratings are kept, unlike the Integer average rating in
     * DriverSummary.
     */
    @SerializedName("rating")
    private Double rating;

    /**
     * Booking, ride start and ride end times are raw strings with no parsing in this class.
     */
    @SerializedName("bookingTime")
    private String bookingTime;
    @SerializedName("rideStartDateTime")
    private String rideStartDateTime;
    @SerializedName("rideEndDateTime")
    private String rideEndDateTime;
    /**
     * Payment and day count arrive as strings, so any arithmetic on them needs parsing first; the
     * JSON key noofDays must keep its exact spelling.
     */
    @SerializedName("totalPayment")
    private String totalPayment;
    @SerializedName("noofDays")
    private String numberOfDays;
    @SerializedName("totalTime")
    private String totalTime;

    public String getBookingTime() {
        return bookingTime;
    }

    public String getCarDetails() {
        return carDetails;
    }

    public String getCarTransmission() {
        return carTransmission;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public String getClientName() {
        return clientName;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public String getDutyHours() {
        return dutyHours;
    }

    public String getDutyType() {
        return dutyType;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getNumberOfDays() {
        return numberOfDays;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public Double getRating() {
        return rating;
    }

    public String getRideEndDateTime() {
        return rideEndDateTime;
    }

    public String getRideStartDateTime() {
        return rideStartDateTime;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTripType() {
        return tripType;
    }

    public String getVisitLocation() {
        return visitLocation;
    }
}

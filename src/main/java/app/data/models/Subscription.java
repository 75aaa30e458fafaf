/*
 * Gson maps one subscription scheme: scheme type, duty type, car transmission, number of duties,
 * validity in days and the amount.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("subscriptionId")
    private String subscriptionId;
    @SerializedName("schemeType")
    private String schemeType;
    @SerializedName("dutyType")
    private String dutyType;
    @SerializedName("carTransmission")
    private String carTransmission;
    @SerializedName("noOfDuties")
    private Integer noOfDuties;
    /**
     * The JSON key spells validityinDays with a lowercase i; only the annotation has to match the
     * server.
     */
    @SerializedName("validityinDays")
    private Integer validityInDays;
    /**
     * The amount is a string, so any sum or comparison needs parsing first.
     */
    @SerializedName("tAmount")
    private String tAmount;

    public String getCarTransmission() {
        return carTransmission;
    }

    public String getDutyType() {
        return dutyType;
    }

    public Integer getNoOfDuties() {
        return noOfDuties;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public Integer getValidityInDays() {
        return validityInDays;
    }

    public String getTAmount() {
        return tAmount;
    }
}

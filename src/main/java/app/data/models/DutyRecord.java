/*
 * Gson maps one duty's timing and charge breakdown from JSON. Start, end and total time stay raw
 * strings, while each charge line (mandatory, overtime, dinner, travelling, early morning,
 * breakfast, lunch, multiple days) is a boxed Integer. A charge is null when its key is missing,
 * so code that totals these must handle null before unboxing.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class DutyRecord {

    @SerializedName("dutyType")
    private String dutyType;
    @SerializedName("carTransmission")
    private String carTransmission;
    @SerializedName("startDateTime")
    private String startDateTime;
    /**
     * Times are not parsed here; totalTime is taken from the server as given rather than computed
     * from start and end.
     */
    @SerializedName("endDateTime")
    private String endDateTime;
    @SerializedName("totalTime")
    private String totalTime;
    /**
     * Amounts are whole numbers; a fractional value in the JSON makes Gson fail rather than round.
     */
    @SerializedName("mandatoryCharges")
    private Integer mandatoryCharges;
    @SerializedName("ot")
    private Integer ot;
    @SerializedName("dinner")
    private Integer dinner;
    @SerializedName("travelling")
    private Integer travelling;
    @SerializedName("earlyMorning")
    private Integer earlyMorning;
    @SerializedName("breakfast")
    private Integer breakfast;
    @SerializedName("lunch")
    private Integer lunch;
    @SerializedName("multipleDays")
    private Integer multipleDays;

    public Integer getBreakfast() {
        return breakfast;
    }

    public Integer getDinner() {
        return dinner;
    }

    public Integer getEarlyMorning() {
        return earlyMorning;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public Integer getLunch() {
        return lunch;
    }

    public Integer getMandatoryCharges() {
        return mandatoryCharges;
    }

    public Integer getMultipleDays() {
        return multipleDays;
    }

    public Integer getOt() {
        return ot;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public Integer getTravelling() {
        return travelling;
    }
}

/*
 * Gson maps a driver's dashboard summary: subscription type, balance, average rating, pending and
 * completed job counts, positive and negative feedback counts, and referral counts. The Java field
 * names differ from the abbreviated JSON keys, so renaming a field is harmless, but changing a
 * SerializedName string breaks the mapping for that value.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class DriverSummary {

    @SerializedName("subscType")
    private String subscriptionType;
    @SerializedName("bal_Amt")
    private Integer balanceAmount;
    /**
     * Stored as an Integer, so the JSON value must be a whole number; Gson rejects a fractional
     * rating such as 4.5 for this field.
     */
    @SerializedName("avg_Rating")
    private Integer averageRating;
    /**
     * Boxed counts stay null when a key is absent, so callers that unbox them must check for null
     * first.
     */
    @SerializedName("pnd_Count")
    private Integer pendingCount;
    @SerializedName("comp_Count")
    private Integer completedCount;
    @SerializedName("p_Feedback")
    private Integer positiveFeedback;
    @SerializedName("n_Feedback")
    private Integer negativeFeedback;
    @SerializedName("ref_By_Client")
    private Integer referredByClient;
    @SerializedName("ref_By_You")
    private Integer referredByYou;
    @SerializedName("status")
    private String status;


    public Integer getAverageRating() {
        return averageRating;
    }

    public Integer getCompletedCount() {
        return completedCount;
    }

    public Integer getNegativeFeedback() {
        return negativeFeedback;
    }

    public Integer getPositiveFeedback() {
        return positiveFeedback;
    }

    public Integer getPendingCount() {
        return pendingCount;
    }

    public Integer getReferredByClient() {
        return referredByClient;
    }

    public Integer getReferredByYou() {
        return referredByYou;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }
}

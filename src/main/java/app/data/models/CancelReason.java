/*
 * Gson maps one cancellation reason from JSON; callers can read its numeric id and text, while the
 * reason type and active flag are kept private.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class CancelReason {

    public String getReason() {
        return reason;
    }

    public Integer getReasonId() {
        return reasonId;
    }

    @SerializedName("reasonId")
    private Integer reasonId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("reasonType")
    private String reasonType;
    /**
     * The active flag is held as a string, not a boolean, exactly as the server sends it.
     */
    @SerializedName("isActive")
    private String isActive;


}

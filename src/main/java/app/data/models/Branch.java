/*
 * Gson maps one branch entry from JSON; only its name is readable, and BranchListCallback lists it
 * in the branch spinner.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class Branch {
    @SerializedName("branchId")
    private Integer branchId;
    @SerializedName("branchName")
    private String branchName;
    @SerializedName("branchAddress")
    private String branchAddress;

    public String getBranchName() {
        return branchName;
    }
}

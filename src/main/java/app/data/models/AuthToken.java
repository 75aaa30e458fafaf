/*
 * Gson fills this token response from JSON; only the token string is readable, while the expiry,
 * issue time and status stay private.
 */
package app.data.models;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("token")
    private String token;
    @SerializedName("expiresIn")
    private String expiresIn;
    @SerializedName("issuedAt")
    private String issuedAt;
    @SerializedName("tokenStatus")
    private String tokenStatus;

    public String getToken() {
        return token;
    }
}

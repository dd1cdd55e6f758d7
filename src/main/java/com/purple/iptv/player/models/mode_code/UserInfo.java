/*
 * Holds a code-login account's expiry, which Gson reads from the "exp_date" key.
 */
package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    /** Epoch seconds. */
    @SerializedName("exp_date")
    private String expDate;

    public String getExpDate() {
        return expDate;
    }
}

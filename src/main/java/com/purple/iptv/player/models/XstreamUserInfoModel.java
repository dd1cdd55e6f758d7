package com.purple.iptv.player.models;

/**
 * The stored user info of an account.
 */
public class XstreamUserInfoModel {
    private String expiry_date;

    public XstreamUserInfoModel(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    /** Epoch seconds; null or empty when the account does not expire. */
    public String getExpiry_date() {
        return expiry_date;
    }
}

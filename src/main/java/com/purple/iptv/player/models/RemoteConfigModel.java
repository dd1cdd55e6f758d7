/*
 * Values read from the JSON, with no checks. A key missing from the JSON leaves its boolean false
 * and its string null.
 */
package com.purple.iptv.player.models;

/**
 * The app's remote config; Gson reads it from JSON, whose keys are the field names.
 */
public class RemoteConfigModel {
    private String app_logo;
    private String app_mode;
    /**
     * Kept as text, not a boolean. CustomLoginActivity.isMultiProfileEnabled passes it to
     * Boolean.parseBoolean, so only "true", in any letter case, counts as on; null or any other
     * text counts as off.
     */
    private String multi_profile;
    private boolean sub_profile;
    private boolean is_subscribed;
    private boolean sub_in_app_status;
    /**
     * Each of these flags is false unless the JSON sets it to true, so any feature gated on one is
     * off by default.
     */
    private boolean is_vpn_on;
    private boolean catch_up;
    private boolean showWIFI;
    private boolean showSettings;
    private boolean showAppList;
    private boolean private_menu;
    private boolean remind_me;
    private boolean dashbord_ticker;

    /** "xstream" or "m3u" for a single-account login; any other mode switches profiles. */
    public String getApp_mode() {
        return app_mode;
    }

    public String getMulti_profile() {
        return multi_profile;
    }

    public boolean isSub_profile() {
        return sub_profile;
    }

    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    public boolean getSub_in_app_status() {
        return sub_in_app_status;
    }

    public boolean isIs_vpn_on() {
        return is_vpn_on;
    }

    public boolean isCatch_up() {
        return catch_up;
    }

    public boolean isShowWIFI() {
        return showWIFI;
    }

    public boolean isShowSettings() {
        return showSettings;
    }

    public boolean isShowAppList() {
        return showAppList;
    }

    public boolean isPrivate_menu() {
        return private_menu;
    }

    public boolean getRemind_me() {
        return remind_me;
    }

    public boolean getDashbord_ticker() {
        return dashbord_ticker;
    }
}

package com.purple.iptv.player.models;

/**
 * An installed app, as the nine dashboard's app shortcuts list it and store it.
 */
public class ExternalAppModel {
    private long uid;
    private String player_name;
    private String player_package_name;
    private String isadded;

    /** The stored shortcut's id. */
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_package_name() {
        return player_package_name;
    }

    public void setPlayer_package_name(String player_package_name) {
        this.player_package_name = player_package_name;
    }

    /** "true" when the app is among the saved shortcuts, else "false". */
    public String getIsadded() {
        return isadded;
    }

    public void setIsadded(String isadded) {
        this.isadded = isadded;
    }
}

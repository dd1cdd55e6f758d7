package com.purple.iptv.player.models;

/**
 * The notification that the dashboard ticker shows, stored as JSON.
 */
public class ModelNotifications {
    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}

package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

/**
 * The movie server of a code-login account: an Xtream server with its credentials, or an M3U list.
 */
public class Movie {
    /** The server, such as http://host:port. */
    private String url;
    private String username;
    @SerializedName("password")
    private String passowrd;
    private String type = "";
    private boolean status;
    private String m3url;

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassowrd() {
        return passowrd;
    }

    /** "Xtream", or the type of an M3U list. */
    public String getType() {
        return type;
    }

    /** Whether the Xtream account is active. */
    public boolean getStatus() {
        return status;
    }

    public String getM3url() {
        return m3url;
    }
}

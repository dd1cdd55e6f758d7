package com.purple.iptv.player.models.mode_code;

public class ServerInfo {
    /** The movie server of a code-login account; null when the account has none. */
    private Movie movie;

    public Movie getMovie() {
        return movie;
    }
}

package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

/**
 * The server info that a code-login account stores as JSON.
 */
public class ModelServerinfo {
    @SerializedName("user_info")
    private UserInfo userInfo;
    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }
}

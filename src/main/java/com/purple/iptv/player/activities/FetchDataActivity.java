package com.purple.iptv.player.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.models.mode_code.Movie;

/**
 * The screen that downloads an account's content; its own screen is not part of this program.
 */
public class FetchDataActivity extends Activity {

    /** A code-login account carries its server info as JSON in codelogindata. */
    public static boolean isCodeLogin(ConnectionInfoModel connectionInfoModel) {
        return !TextUtils.isEmpty(connectionInfoModel.getCodelogindata());
    }

    /**
     * The server that movies come from: a code-login account's movie server, else the account's
     * own; with playerApi, its player_api.php.
     */
    public static String getMovieServerUrl(boolean playerApi, ConnectionInfoModel connectionInfoModel) {
        String server = isCodeLogin(connectionInfoModel) ? movieServer(connectionInfoModel).getUrl() : connectionInfoModel.getDomain_url();
        return playerApi ? server + "/player_api.php" : server;
    }

    public static String getMovieUsername(boolean playerApi, ConnectionInfoModel connectionInfoModel) {
        return isCodeLogin(connectionInfoModel) ? movieServer(connectionInfoModel).getUsername() : connectionInfoModel.getUsername();
    }

    public static String getMoviePassword(boolean playerApi, ConnectionInfoModel connectionInfoModel) {
        return isCodeLogin(connectionInfoModel) ? movieServer(connectionInfoModel).getPassowrd() : connectionInfoModel.getPassword();
    }

    private static Movie movieServer(ConnectionInfoModel connectionInfoModel) {
        return new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class).getServerInfo().getMovie();
    }
}

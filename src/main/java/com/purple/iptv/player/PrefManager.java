package com.purple.iptv.player;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.RequestKeys;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PrefManager {
    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public String getAppName() {
        return prefs.getString("app_name", null);
    }

    /** The stored notification as JSON, or null. */
    public String getNotifications() {
        return prefs.getString("notifications", null);
    }

    public String getRecordingPath() {
        return prefs.getString("recording_path", null);
    }

    public boolean isSortMoviesEnabled() {
        return prefs.getBoolean("sort_movies", false);
    }

    /** The package of the player chosen for movies, or RequestKeys.DEFAULT_PLAYER. */
    public String getMoviePlayer() {
        return prefs.getString("movie_player", RequestKeys.DEFAULT_PLAYER);
    }

    public String getSeriesPlayer() {
        return prefs.getString("series_player", RequestKeys.DEFAULT_PLAYER);
    }

    public String getParentalPin() {
        return prefs.getString("parental_pin", "0000");
    }

    public boolean isOtgPathSelected() {
        return prefs.getBoolean("otg_path_selected", false);
    }

    /** The remote config as JSON, or null when none was stored. */
    public String getRemoteConfig() {
        return prefs.getString("remote_config", null);
    }
}

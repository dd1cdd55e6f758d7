/*
 * Holds the process-wide Application instance and its PrefManager. It parses the RemoteConfigModel
 * from the JSON saved in preferences or, when none is saved, from the raw resource bundled with
 * the app.
 */
package com.purple.iptv.player;

import android.app.Application;

import com.galaxytp.iptv.purple.R;
import com.google.gson.Gson;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.io.InputStreamReader;

public class MyApplication extends Application {
    private static MyApplication instance;
    private PrefManager prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the PrefManager so static callers can reach both once onCreate has run;
        // getInstance returns null before that.
        instance = this;
        prefManager = new PrefManager(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public PrefManager getPrefManager() {
        return prefManager;
    }

    /**
     * The remote config stored in preferences, else the default that ships with the app.
     */
    public static RemoteConfigModel getRemoteConfig() {
        String json = instance.prefManager.getRemoteConfig();
        if (json != null) {
            // A new object is parsed on each call, so callers never share one or see each other's
            // changes.
            return new Gson().fromJson(json, RemoteConfigModel.class);
        }
        return new Gson().fromJson(new InputStreamReader(instance.getResources().openRawResource(R.raw.remote_config)), RemoteConfigModel.class);
    }
}

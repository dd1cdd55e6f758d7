package com.purple.iptv.player.activities;

import android.app.Activity;

/**
 * The login screen that logout opens; its own screen is not part of this program.
 */
public class CustomLoginActivity extends Activity {

    /** The remote config's multi-profile flag, "true" when several profiles share the login. */
    public static boolean isMultiProfileEnabled(String multiProfile) {
        return Boolean.parseBoolean(multiProfile);
    }
}

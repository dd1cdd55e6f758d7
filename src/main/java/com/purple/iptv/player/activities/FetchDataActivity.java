package com.purple.iptv.player.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.purple.iptv.player.models.ConnectionInfoModel;

/**
 * The screen that downloads an account's content; its own screen is not part of this program.
 */
public class FetchDataActivity extends Activity {

    /** A code-login account carries its server info as JSON in codelogindata. */
    public static boolean isCodeLogin(ConnectionInfoModel connectionInfoModel) {
        return !TextUtils.isEmpty(connectionInfoModel.getCodelogindata());
    }
}

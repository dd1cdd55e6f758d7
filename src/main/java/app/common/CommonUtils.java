/*
 * Static helpers for the screens: date formatting and debug logging, checks on the
 * RemoteConfigModel, and intents that open the settings and category screens with the connection
 * passed as the "connectionInfoModel" extra. It also builds query strings and checks whether a
 * package is installed. None of the helpers keeps state between calls.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

    public static String formatDate(long millis, String pattern) {
        // Creates a new formatter per call because SimpleDateFormat is not thread-safe. The
        // pattern uses the device's default locale, so month and day names follow it, and an
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** Opens the app's own settings screen. */
    public static void openSettings(RemoteConfigModel remoteConfigModel, Activity activity, ConnectionInfoModel connectionInfoModel) {
        Intent intent = new Intent(activity, SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        activity.startActivity(intent);
    }

    public static boolean isCatchUpAllowed(RemoteConfigModel remoteConfigModel) {
        // A null config means no catch-up.
        return remoteConfigModel != null && remoteConfigModel.isCatch_up();
    }

    /** True in the single-account login modes (Xtream or M3U), where the dashboard offers logout. */
    public static boolean getModeXstreamOrM3u(RemoteConfigModel remoteConfigModel) {
        if (remoteConfigModel == null) {
            return false;
        }
        String mode = remoteConfigModel.getApp_mode();
        // equalsIgnoreCase also returns false for a null mode, so a config without an app mode
        // counts as neither.
        return "xstream".equalsIgnoreCase(mode) || "m3u".equalsIgnoreCase(mode);
    }

    /** Opens the category list of a media type ("live", "movie", "series" or "24_7"). */
    public static void openCategory(Activity activity, ConnectionInfoModel connectionInfoModel, String mediaType) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("media_type", mediaType);
        activity.startActivity(intent);
    }

    /** The URL with the parameters added to its query, in the map's order. */
    public static String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // appendQueryParameter percent-encodes both key and value, so a value of "1 2" is
            // appended as "1%202". Any query the URL already has is kept.
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

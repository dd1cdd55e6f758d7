package app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.VodModel;

import app.common.RequestKeys;

public class AppUtils {

    /**
     * Loads the image whose URL the dashboard's remote config holds under the key, showing the
     * fallback drawable until it loads or when there is none.
     */
    public static void loadImage(DashBoardActivity activity, String key, ImageView imageView, int fallback) {
        JsonElement url = activity.remoteConfigModel == null ? null : new Gson().toJsonTree(activity.remoteConfigModel).getAsJsonObject().get(key);
        Drawable fallbackDrawable = activity.getDrawable(fallback);
        Glide.with(activity).load(url == null ? null : url.getAsString()).placeholder(fallbackDrawable).error(fallbackDrawable).into(imageView);
    }

    /** A sub-profile keeps no account info of its own: it is read through the parent profile. */
    public static boolean useParentProfile(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.isSub_profile();
    }

    /** The URL of a stream on the connection's server: domain/type/username/password/id.extension. */
    public static String buildStreamUrl(Activity activity, ConnectionInfoModel connectionInfoModel, String streamType, String streamId, String extension) {
        return connectionInfoModel.getDomain_url() + "/" + streamType + "/" + connectionInfoModel.getUsername() + "/"
                + connectionInfoModel.getPassword() + "/" + streamId + "." + extension;
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isRewardedAdReady(RewardedAd rewardedAd) {
        return rewardedAd.isLoaded();
    }

    /** Offers the rewarded ad; OK shows it. */
    public static void showRewardedAdDialog(Activity activity, String header, String text, RewardedAd rewardedAd) {
        new AlertDialog.Builder(activity)
                .setTitle(header)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rewardedAd.show(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Plays a movie or an episode at once: the item's stream, or url when given, in the player that
     * the player preference names, or in any player for RequestKeys.DEFAULT_PLAYER. newTask is for
     * a context that is not an activity.
     */
    public static void playMedia(Context context, ConnectionInfoModel connectionInfoModel, BaseModel model, String player, String url, boolean newTask) {
        if (url == null && model instanceof VodModel) {
            String streamId = ((VodModel) model).getStream_id();
            url = streamId.contains("http") ? streamId : buildStreamUrl(null, connectionInfoModel, "movie", streamId, "mp4");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
        if (!RequestKeys.DEFAULT_PLAYER.equals(player)) {
            intent.setPackage(player);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Leaves the current account: the login screen replaces the dashboard. */
    public static void logout(DashBoardActivity activity, ConnectionInfoModel connectionInfoModel, RemoteConfigModel remoteConfigModel) {
        DashBoardActivity.connectionInfoModel = null;
        activity.startActivity(new Intent(activity, CustomLoginActivity.class));
        activity.finish();
    }
}

/*
 * Builds a dashboard for one connection. It has a horizontal menu of sections, a row of header
 * icons, an optional ticker and a horizontal strip of movies; the focused movie drives a blurred
 * backdrop. onCreateView takes the connection from DashBoardActivity.connectionInfoModel and finds
 * the views. bindData then sets icon visibility from the remote config, fills the expiry date,
 * builds the menu and starts openCategory, which either loads movies from the local database or
 * sends the user to FetchDataActivity. Focusing a movie waits one second, then requests its info
 * through movieInfo and movieInfoCallback, and the returned backdrop replaces the background.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galaxytp.iptv.purple.R;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.MediaInfoModel;
import com.purple.iptv.player.models.MenuModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.models.mode_code.Movie;
import com.purple.iptv.player.models.mode_code.ServerInfo;
import com.purple.iptv.player.views.MarqueeView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import core.network.RequestCallback;
import core.session.SessionManager;
import core.tasks.ApiRequest;
import core.tasks.BackgroundTask;
import app.adapters.DashboardData;
import app.adapters.MenuAdapter;
import app.adapters.VodAdapter;
import app.database.ApiClient;
import app.events.FavoriteChangedEvent;
import app.utils.AppUtils;
import app.utils.DialogCallbacks;
import app.utils.DialogHelper;
import app.utils.FocusScaleListener;
import app.common.AppConstants;
import app.common.CommonUtils;
import app.common.RequestKeys;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps its state in fields shared by the anonymous tasks and callbacks. activity is set in
 * onCreate and connectionInfo in onCreateView, so every other method assumes both have already
 * run.
 */
public class DashboardFragment5 extends Fragment implements View.OnClickListener {

    public static DashboardData dashboardData;
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * param1Value and param2Value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG =  "DashboardPurpleFragment";
    private String param1Value;
    private String param2Value;
    /**
     * The connection the whole screen works for. It is copied from
     * DashBoardActivity.connectionInfoModel each time the view is created, and every request,
     * background task and intent below reads it.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Menu entries in display order, rebuilt by buildMenuItems. The menu adapter reports positions
     * in this list and handleMenuClick indexes it with them, so it must stay the same list the
     * adapter was given.
     */
    private List<MenuModel> items;

    private ImageView backgroundImage;

    /**
     * Header icons; bindData toggles switchAccountIcon and logoutIcon against each other and shows
     * the rest according to remote-config flags.
     */
    private ImageView appListIcon, switchAccountIcon, searchIcon, settingsIcon, wifiIcon, refreshIcon, logoutIcon;
    private ImageView lockAppListIcon;

    private ImageView reminderIcon;

    private ImageView radioIcon;
    private TextView accountNameText, expireDateText;
    private ImageView appLogo;
    /**
     * menuGrid holds the section menu, and vodSeriesGrid holds the movie strip.
     */
    private HorizontalGridView menuGrid, vodSeriesGrid;


    /**
     * Shown in place of the strip when LoadMediaTask yields no items; it also takes focus then.
     */
    private TextView noDataText;
    private LinearLayout liveTvButton, moviesButton, seriesButton;
    private LinearLayout upgradeButton, recentButton, favouriteButton, settingsButton;
    private LinearLayout epgButton, vpnButton, catchUpButton, recordingButton, multiScreenButton;
    private LinearLayout searchButton;
    /**
     * Set by loadRadioChannels once its database lookup finishes, so it stays false until then.
     */
    public boolean hasRadioChannels = false;
    private TextView searchLabel, epgLabel, liveTvLabel, vodLabel, seriesLabel, vpnLabel, favouriteLabel, historyLabel, settingsLabel, catchUpLabel, recordingLabel, multiScreenLabel;
    /**
     * Passed to the menu adapter and used as the target of the post that delays adapter setup.
     */
    private View menuLayout;
    /**
     * Its measured height sizes the backdrop in loadBackgroundImage, which is why that work is
     * posted to it.
     */
    private View mainLayout;

    private View vodLayout;
    /**
     * Static, so every instance shares it. It is true while the retry started in onError is in
     * flight, and the next onSuccess resets it, which limits onError to one retry at a time.
     */
    public static boolean isMovieInfoLoading;

    /**
     * Ticker row, its title and its scrolling text, filled by bindTicker from the stored
     * notification.
     */
    private RelativeLayout tickerlayout;
    private TextView tickertitle;
    private MarqueeView tickertxt;
    private ModelNotifications modelNotifications;
    /**
     * Created in setupMenuAdapter and setupVodGrid; each rebuild replaces the previous adapter.
     */
    public MenuAdapter menuAdapter;
    public VodAdapter vodAdapter;
    /**
     * Movies shown in the strip. LoadMediaTask.doInBackground replaces it with a new list, and
     * movieInfo reads it using selectedPosition as the index.
     */
    private List<BaseModel> vodList;
    /**
     * openCategory sets this to movie. setupVodGrid compares it with episodes and seasons to
     * choose the adapter's boolean flag, and passes it to LoadMediaTask.
     */
    private String mediaType;
    /**
     * Base URL of the last movie-info request. onError retries only when it is non-empty, so it is
     * set before each first request is sent.
     */
    public String portalUrl = "";
    /**
     * Stream id of the movie whose info was last requested; both the retry URL in onError and
     * getRequestBody read it.
     */
    public String currentVodId;
    /**
     * Radio channels read from the local database. It starts empty and loadRadioChannels
     * overwrites it, possibly with null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    /**
     * Read from MyApplication in bindData. Until then it is null, so bindTicker, handleMenuClick
     * and onClick depend on bindData having run first.
     */
    private RemoteConfigModel remoteConfigModel;
    /**
     * Adapter position of the focused movie, or -1 before any selection. movieInfo does nothing
     * while it is -1.
     */
    public int selectedPosition = -1;
    /**
     * Bound to the main looper, so movieInfo runs on the UI thread and a pending run can be
     * cancelled with removeCallbacks.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * onVodSelected posts this one second after focus lands on a movie. It picks the request URL
     * by login mode and sends a movie-info request; the reply reaches movieInfoCallback.
     */
    public Runnable movieInfo = new Runnable() {
        @Override
        public void run() {
            if (vodList != null && selectedPosition != -1 && selectedPosition < vodList.size()) {

                // Endpoint for accounts that are not in code mode: a domain D becomes
                // D/player_api.php.
                String movieInfoUrl = connectionInfo.getDomain_url() + "/player_api.php";

                BaseModel item = vodList.get(selectedPosition);
                // Only VodModel items trigger a request. For any other BaseModel at that position
                // the backdrop stays as it is.
                if (item instanceof VodModel) {
                    String vodId = ((VodModel)
                            item).getStream_id();
                    currentVodId = vodId;

                    CommonUtils.log("DashboardPurpleFragmenturl", String.valueOf(movieInfoUrl + "_" + currentVodId));
                    // Code-mode accounts keep their server details as JSON in codelogindata. The
                    // movie server and its credentials therefore come from there, not from the
                    // connection's own username and password.
                    if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                        Log.e(TAG, "bindData: ________1");
                        ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                        Movie movieServerInfo = modelServerinfo.getServerInfo().getMovie();
                        if (!TextUtils.isEmpty(movieServerInfo.getUsername()) && !TextUtils.isEmpty(movieServerInfo.getPassowrd())) {
                            // Only an Xtream-type movie server gets a request. Other types, and
                            // missing credentials, only log and leave the backdrop as it was.
                            if (movieServerInfo.getType().equalsIgnoreCase("Xtream")) {
                                Log.e(TAG, "bindData: ________2");
                                // portalUrl is recorded before the request is sent, so onError has
                                // a base URL for its retry.
                                portalUrl = FetchDataActivity.getMovieServerUrl(true,connectionInfo);
                                // Request code 11111 tags this first attempt; the retry built in
                                // onError uses 11011.
                                new ApiRequest(activity, 11111, FetchDataActivity.getMovieServerUrl(true,connectionInfo),null, movieInfoCallback).execute();
                            } else {
                                Log.e(TAG, "bindData: ________3");
                            }
                        } else {
                            Log.e(TAG, "bindData: ________3");
                        }
                    } else {
                        // Both username and password must be non-empty. If either is missing, no
                        // request is made and portalUrl keeps its previous value.
                        if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                            portalUrl = movieInfoUrl;
                            new ApiRequest(activity, 11111, movieInfoUrl,null, movieInfoCallback).execute();
                        }
                    }
                }
            }
        }
    };
    /**
     * Host activity, cast in onCreate. The code below uses it for context and resources, and reads
     * its remoteConfig, rewardedAd and fetchOnEmpty members.
     */
    private DashBoardActivity activity;
    /**
     * A single callback instance serves every movie-info request from this fragment, so its error
     * field carries over from one request to the next; each answer sets mediaInfo anew.
     */
    private RequestCallback movieInfoCallback = new RequestCallback() {
        String error = null;
        // onSuccess fills it and onComplete passes it on. A failed request or a response without
        // an info object leaves it null.
        private MediaInfoModel mediaInfo;

        // Runs after a request ends and passes whatever mediaInfo now holds to onMovieInfoLoaded,
        // which falls back to the placeholder backdrop when it is null.
        @Override
        public void onComplete() {
            onMovieInfoLoaded("movie", mediaInfo);
        }

        // Clears isMovieInfoLoading so a later error may retry again, then copies the fields of
        // the response's info object into a new MediaInfoModel.
        @Override
        public void onSuccess(String response) {
            try {
                isMovieInfoLoading = false;
                JSONObject jsonObject = new JSONObject(response);
                // A response without an info key leaves mediaInfo null, and the placeholder
                // backdrop is shown.
                mediaInfo = null;
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfoModel();

                    JSONObject info = jsonObject.getJSONObject("info");

                    // Every field is optional. A missing key leaves that property at whatever a
                    // new MediaInfoModel holds.
                    if (info.has("o_name")) {
                        mediaInfo.setName(info.getString("o_name"));
                    }

                    if (info.has("movie_image")) {
                        mediaInfo.setPoster_image(info.getString("movie_image"));
                    }

                    // Every field after this point is read only when backdrop_path is a JSON
                    // array. If the server sends it as a plain string or omits it, the model keeps
                    // only the name and the poster.
                    if (info.has("backdrop_path") && info.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backgroundImages = info.getJSONArray("backdrop_path");
                        if (backgroundImages.length() > 0) {
                            // Only the first backdrop is used. An empty array leaves back_image
                            // unset, so onMovieInfoLoaded ends up with a null image and the
                            // placeholder.
                            mediaInfo.setBack_image((String) backgroundImages.get(0));
                        }

                        if (info.has("youtube_trailer")) {
                            mediaInfo.setYoutube_id(info.getString("youtube_trailer"));
                        }

                        if (info.has("genre")) {
                            mediaInfo.setGenre(info.getString("genre"));
                        }

                        if (info.has("plot")) {
                            mediaInfo.setPlot(info.getString("plot"));
                        }

                        if (info.has("cast")) {
                            mediaInfo.setCasts(info.getString("cast"));
                        }

                        // getDouble also accepts a numeric string; a value that cannot be read as
                        // a number throws and ends parsing in the catch below.
                        if (info.has("rating")) {
                            mediaInfo.setRating(info.getDouble("rating"));
                        }

                        if (info.has("director")) {
                            mediaInfo.setDirector(info.getString("director"));
                        }

                        if (info.has("releasedate")) {
                            mediaInfo.setRelease_date(info.getString("releasedate"));
                        }

                        if (info.has("tmdb_id")) {
                            mediaInfo.setTmdb_id(info.getString("tmdb_id"));
                        }

                        // duration_secs is stored twice, first as text and then as a long. A
                        // non-numeric value makes getLong throw after the text copy has already
                        // been stored.
                        if (info.has("duration_secs")) {
                            mediaInfo.setDuration(info.getString("duration_secs"));
                        }

                        if (info.has("duration_secs")) {
                            mediaInfo.setDuration_sec(info.getLong("duration_secs"));
                        }

                    }

                }
            } catch (JSONException e) {
                // A parse failure leaves mediaInfo with the fields set before the exception, and
                // onComplete still passes it on.
                e.printStackTrace();
                error = activity.getString(R.string.unknown);
            }
        }

        // Stream responses play no part in movie info, so this method and onStart are empty.
        @Override
        public void onStreamResponse(InputStream inputStream) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        // Retries with the parameters in the URL instead of a body. For portalUrl P and vod id 42,
        // CommonUtils.buildUrl receives P with username, password, action get_vod_info and vod_id
        // 42, and the request goes out with code 11011. Nothing happens unless reqCode is 5, no
        // retry is running and portalUrl is set.
        @Override
        public void onError(String code, int reqCode) {
            mediaInfo = null;
            if (reqCode == 5) {
                if (!isMovieInfoLoading) {
                    if (portalUrl != null && !portalUrl.equalsIgnoreCase("")) {
                        // Set before the new request starts, so another error arriving meanwhile
                        // does not start a second retry.
                        isMovieInfoLoading = true;
                        // LinkedHashMap keeps insertion order, so buildUrl receives the parameters
                        // in the order they are put here.
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("username", (FetchDataActivity.getMovieUsername(true,connectionInfo)));
                        params.put("password", (FetchDataActivity.getMoviePassword(true,connectionInfo)));
                        params.put("action", "get_vod_info");
                        params.put("vod_id", currentVodId);
                        new ApiRequest(activity, 11011, CommonUtils.buildUrl(portalUrl, params), null, movieInfoCallback).execute();
                    }
                } else {
                    // The retry failed too: a later movie's request may be retried again.
                    isMovieInfoLoading = false;
                }
            }
        }

        // Supplies the same four fields as the retry URL, with the credentials taken from
        // FetchDataActivity using the same arguments, so both forms of the request name the same
        // account and movie.
        @Override
        public RequestBody getRequestBody() {
            Log.e(TAG, "setParams: username :" + FetchDataActivity.getMovieUsername(true,connectionInfo));
            Log.e(TAG, "setParams: password :" + "****");
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("username", (FetchDataActivity.getMovieUsername(true,connectionInfo)))
                    .addFormDataPart("password", (FetchDataActivity.getMoviePassword(true,connectionInfo)))
                    .addFormDataPart("action", "get_vod_info")
                    .addFormDataPart("vod_id", currentVodId)
                    .build();
        }
    };


    /**
     * Fills the header and starts loading the content; it assumes initViews has run. The
     * switch-account and logout icons are set several times in a row, and the last matching rule
     * wins: the app-name check first, then the remote-config mode, then multi-profile.
     */
    private void bindData() {

        // Loads the configured logo, with R.drawable.logo_wide as the fallback drawable.
        AppUtils.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfigModel = MyApplication.getRemoteConfig();

        String appName = MyApplication.getInstance().getPrefManager().getAppName();
        // A fixed app name shows the switch-account icon. Any other name, or a null one, shows
        // logout instead.
        if (appName != null && appName.equalsIgnoreCase("Sample Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // The upgrade button needs four things: that same app name, in-app subscriptions enabled
        // in the activity's config, and no subscription in that config. A subscribed flag in
        // remoteConfigModel hides it again just below.
        if (appName != null && activity.remoteConfigModel != null && activity.remoteConfigModel.getSub_in_app_status()
                && appName.equalsIgnoreCase("Sample Player") && !activity.remoteConfigModel.isIs_subscribed()) {
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }

        // Without a connection the account name shows the unknown string, and the expiry lookup
        // further down is skipped.
        if (connectionInfo != null) {
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }

        // With no remote config, the icons keep their layout visibility apart from the app-name
        // choices made above.
        if (remoteConfigModel != null) {

            if (remoteConfigModel.isIs_subscribed()) {
                upgradeButton.setVisibility(View.GONE);
            }

            if (remoteConfigModel.isShowWIFI()) wifiIcon.setVisibility(View.VISIBLE);
            else wifiIcon.setVisibility(View.GONE);

            if (remoteConfigModel.isShowSettings()) settingsIcon.setVisibility(View.VISIBLE);
            else settingsIcon.setVisibility(View.GONE);

            if (remoteConfigModel.isShowAppList()) appListIcon.setVisibility(View.VISIBLE);
            else appListIcon.setVisibility(View.GONE);

            if (remoteConfigModel.isPrivate_menu()) lockAppListIcon.setVisibility(View.VISIBLE);
            else lockAppListIcon.setVisibility(View.GONE);

            if (remoteConfigModel.getRemind_me())
                reminderIcon.setVisibility(View.VISIBLE);
            else reminderIcon.setVisibility(View.GONE);

            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.getModeXstreamOrM3u(remoteConfigModel));
            // true selects logout and false selects switch account. This overrides the choice
            // based on the app name.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfigModel)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Multi-profile setups always get the switch-account icon, whatever the earlier checks
            // chose.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {
            // Code-mode accounts carry the expiry inside codelogindata, so it is read here on the
            // main thread. Other accounts read it from the database on a background thread in
            // loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is stored in seconds, and formatDate is given
                            // milliseconds, so 1700000000 becomes 1700000000000.
                            long expiryTimestamp = Long.parseLong(modelServerinfo.getUserInfo().getExpDate());
                            String formattedDate = CommonUtils.formatDate(expiryTimestamp * 1000L, "dd MMM yyyy");
                            expireDateText.setText(formattedDate);
                            Log.e(TAG, "bindData: exp date: " + formattedDate);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                loadExpiryDate();
            }
        }


        // Runs after remoteConfigModel has been read above, because bindTicker reads it.
        bindTicker();


        // buildMenu only posts the adapter setup, and openCategory and showBackgroundImage also
        // return before their work is done, so nothing here waits on the others.
        buildMenu();
        openCategory();
        // null selects the placeholder backdrop until a movie's info arrives.
        showBackgroundImage(null);
    }

    /**
     * Finds every view by id and wires focus scaling and clicks. All other methods read these
     * fields, so this must run before bindData.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {

        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        vpnButton = view.findViewById(R.id.ll_vpn);
        recentButton = view.findViewById(R.id.ll_recent);
        favouriteButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        upgradeButton = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        backgroundImage = view.findViewById(R.id.iv_backgroundmanager);

        tickerlayout = view.findViewById(R.id.rl_tickerinfo);
        tickertitle = view.findViewById(R.id.txt_tickertitle);
        tickertxt = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);
        searchLabel = view.findViewById(R.id.txt_lable_search);
        epgLabel = view.findViewById(R.id.txt_lable_epg);
        liveTvLabel = view.findViewById(R.id.txt_lable_livetv);
        vodLabel = view.findViewById(R.id.txt_lable_vod);
        seriesLabel = view.findViewById(R.id.txt_lable_series);
        vpnLabel = view.findViewById(R.id.txt_lable_vpn);
        favouriteLabel = view.findViewById(R.id.txt_lable_fav);
        historyLabel = view.findViewById(R.id.txt_lable_his);
        catchUpLabel = view.findViewById(R.id.txt_lable_catchup);
        settingsLabel = view.findViewById(R.id.txt_lable_setting);
        recordingLabel = view.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = view.findViewById(R.id.txt_lable_multiscreen);
        menuGrid = view.findViewById(R.id.recycler_connections);
        vodSeriesGrid = view.findViewById(R.id.vodserieshg);


        vodLayout = view.findViewById(R.id.llvod);
        mainLayout = view.findViewById(R.id.fl_mainlayout);


        menuLayout = view.findViewById(R.id.fl_menulayout);
        noDataText=view.findViewById(R.id.text_no_data_found);
        
        searchLabel.setSelected(true); // Enable marquee scrolling
        epgLabel.setSelected(true);
        liveTvLabel.setSelected(true);
        vodLabel.setSelected(true);
        vpnLabel.setSelected(true);
        favouriteLabel.setSelected(true);
        historyLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingsLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);


        // Each header icon gets a FocusScaleListener with the same factor of 1.7; the section
        // buttons get none.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // All buttons and icons share this fragment's onClick, which tells them apart by view id.
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        liveTvButton.requestFocus();
    }

    /**
     * Shows the notification stored as JSON in the prefs when one exists and the remote config
     * enables the dashboard ticker; otherwise the whole ticker row is gone.
     */
    private void bindTicker() {

        modelNotifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        // A null notification string, or one that does not parse to an object, gives a null model
        // and hides the row.
        if (modelNotifications != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            // show
            tickerlayout.setVisibility(View.VISIBLE);
            tickertitle.setText(modelNotifications.getTitle());
            tickertxt.setText(modelNotifications.getMsg());
            tickertxt.startScroll();
        } else {
            tickerlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the package and activity name of every app that handles a generic ACTION_SEND. It
     * changes no state and runs just before openRecordingPlugin.
     */
    private void checkRecordingPlugins() {
        final PackageManager pm = activity.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolvedActivities) {
            Log.e(TAG, "checkplugin: activities:"+info.activityInfo.packageName );
            Log.e(TAG, "checkplugin: activityInfo:"+info.activityInfo.name );

        }
    }

    /**
     * Returns a copy of the bitmap clipped to a rounded rectangle. A white rounded path is drawn
     * on a transparent ARGB_8888 canvas, and SRC_IN then keeps bitmap pixels only where the path
     * was painted. The eight entries are x and y radii for the four corners, filled from the four
     * arguments; blurBitmap passes 20 for all of them, so every corner gets a 20 px radius.
     */
    private static Bitmap roundCorners(@NonNull Bitmap bitmap, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();
        float[] radii = new float[8];
        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;
        paint.setAntiAlias(true);
        // Clears to fully transparent, so the area outside the path stays see-through after
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Set after the path is drawn, so the path is painted normally and only the bitmap is
        // masked by it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Builds the items now but posts the adapter setup to menuLayout, so it runs on a later
     * main-thread pass once the view is attached.
     */
    private void buildMenu() {
        items = buildMenuItems(items);
        menuLayout.post(() -> setupMenuAdapter());
    }


    /**
     * Decides between loading the movie strip, redirecting to FetchDataActivity and showing an
     * inactive-account toast. Code-mode accounts check the movie server's status and the stored
     * media count off the main thread; portal accounts check only the count; any other type loads
     * at once. Runs at creation and again for each FavoriteChangedEvent.
     */
    @SuppressLint("StaticFieldLeak")
    private void openCategory() {
        // The strip always shows movies, and LoadMediaTask fills the list only for this type.
        mediaType = "movie";
        try {

            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e(TAG, "openCategory: iscodemode:" + FetchDataActivity.isCodeLogin(connectionInfo));
                ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                // Parsed on the main thread. If codelogindata is null or does not parse, the
                // exception falls through to the catch at the end.
                ServerInfo finalServerInfo = modelServerinfo.getServerInfo();

                new BackgroundTask<Void, Void>() {
                    boolean isActive = true;
                    boolean hasPermission = false;

                    @Override
                    public Void doInBackground(Void... voids) {
                        // An Xtream movie server counts as active when its status flag says so,
                        // any other type when it has an M3U URL, and a missing movie server as
                        // inactive.
                        if (finalServerInfo.getMovie() != null) {
                            if (finalServerInfo.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                isActive = finalServerInfo.getMovie().getStatus();
                                if (isActive) {
                                    // A media count above zero for this connection's uid means
                                    // content is already stored locally.
                                    if (ApiClient.getInstance(activity).getMovieCount(
                                            connectionInfo.getUid()) > 0) {
                                        hasPermission = true;
                                    }
                                }
                            } else {
                                isActive = finalServerInfo.getMovie().getM3url() != null;
                                if (isActive) {
                                    if (ApiClient.getInstance(activity).getMovieCount(
                                            connectionInfo.getUid()) > 0) {
                                        hasPermission = true;
                                    }
                                }
                            }
                        } else {
                            isActive = false;
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        super.onPostExecute(result);

                        // Three outcomes. Active with stored media loads the strip. Active without
                        // media redirects to FetchDataActivity when the activity's fetchOnEmpty
                        // is set, and otherwise loads anyway. Inactive only shows a toast.
                        if (isActive) {
                            if (hasPermission) {
                                new LoadMediaTask(mediaType).execute();
                            } else {
                                if (activity.fetchOnEmpty) {
                                    Intent intent = new Intent(activity, FetchDataActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfo);
                                    intent.putExtra("fromMain", true);
                                    intent.putExtra("isjumptodashboard", true);
                                    intent.putExtra("media_type", mediaType);
                                    activity.startActivity(intent);
                                } else {
                                    new LoadMediaTask(mediaType).execute();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "This account is no longer Active", Toast.LENGTH_SHORT).show();
                        }

                    }
                }.execute();

            }
            else
            {
                // Portal connections go through the same count check without a status test. Other
                // types, and a null connection, load directly.
                if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
                    new BackgroundTask<Void, Void>() {
                        boolean hasPermission = false;

                        @Override
                        public Void doInBackground(Void... voids) {
                            if (connectionInfo.getType().equals("portal")) {
                                if (ApiClient.getInstance(activity).getMovieCount(
                                        connectionInfo.getUid()) > 0) {
                                    hasPermission = true;
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            if (hasPermission) {
                                new LoadMediaTask(mediaType).execute();
                            } else {
                                if (activity.fetchOnEmpty) {
                                    Intent intent = new Intent(activity, FetchDataActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfo);
                                    intent.putExtra("fromMain", true);
                                    intent.putExtra("isjumptodashboard", true);
                                    intent.putExtra("media_type", mediaType);
                                    activity.startActivity(intent);
                                } else {
                                    new LoadMediaTask(mediaType).execute();
                                }
                            }
                        }
                    }.execute();

                } else {
                    new LoadMediaTask(mediaType).execute();
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored account info on a background thread and writes the formatted expiry on the
     * main thread. Profiles that use the parent profile look up the parent's id instead of their
     * own uid.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {

        new BackgroundTask<Void, Void>() {
            private String expiryDate;
            private XstreamUserInfoModel xstreamUserInfoModel;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfigModel)) {
                    xstreamUserInfoModel = ApiClient.getInstance(activity).getUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    xstreamUserInfoModel = ApiClient.getInstance(activity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (xstreamUserInfoModel != null) {
                    // A missing or empty expiry shows the unlimited string, and so does a missing
                    // info record.
                    if (xstreamUserInfoModel.getExpiry_date() != null && !xstreamUserInfoModel.getExpiry_date().equalsIgnoreCase("")) {

                        // Converts seconds to milliseconds, as the code-mode branch in bindData
                        // does.
                        try {
                            long timeStamp = Long.parseLong(xstreamUserInfoModel.getExpiry_date());
                            this.expiryDate = CommonUtils.formatDate(timeStamp * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            this.expiryDate = "N/A";
                        }
                    } else {
                        this.expiryDate = activity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(this.expiryDate));
                    // The formatted text is shown whenever it is non-empty, with the unlimited
                    // string as the last fallback.
                    if (!TextUtils.isEmpty(this.expiryDate)) {
                        expireDateText.setText(this.expiryDate);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }
                } else {
                    expireDateText.setText(activity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    /**
     * Starts from a fresh ArrayList, so the list passed in is not kept. Each entry has a name, an
     * icon and a constant that handleMenuClick switches on, so screen order and constant values
     * differ: in code mode the 24/7 entry (constant 6) sits at position 1 and moves live TV from
     * position 1 to 2.
     */
    private List<MenuModel> buildMenuItems(List<MenuModel> items) {
        items = new ArrayList<>();

        MenuModel menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_search));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.ic_search_svg));
        menuModel.setMenuconstant(1);
        items.add(menuModel);


        // Only code-mode accounts get the 24/7 entry.
        if (FetchDataActivity.isCodeLogin(connectionInfo)) {
            menuModel = new MenuModel();
            menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_247));
            menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.ic_247_video_white_24dp));
            menuModel.setMenuconstant(6);
            items.add(menuModel);
        }

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_live_tv));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_tv));
        menuModel.setMenuconstant(2);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_epg));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_epg));
        menuModel.setMenuconstant(3);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_movie));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_movies));
        menuModel.setMenuconstant(4);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_series));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_series));
        menuModel.setMenuconstant(5);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_vpn));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.ic_settings_vpn_svg));
        menuModel.setMenuconstant(7);
        items.add(menuModel);

        // Favourites use 9 and recents 8, so the constants do not follow display order; settings,
        // listed last, uses 10.
        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_favourites));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_favourites));
        menuModel.setMenuconstant(9);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_recents));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_history));
        menuModel.setMenuconstant(8);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_catch_up));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_catch_up));
        menuModel.setMenuconstant(11);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_recording));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_recording));
        menuModel.setMenuconstant(12);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_multi_screen));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_multi_screen));
        menuModel.setMenuconstant(13);
        items.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setMenuname(activity.getResources().getString(R.string.str_dashboard_settings));
        menuModel.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_settings));
        menuModel.setMenuconstant(10);
        items.add(menuModel);

        return items;
    }

    /**
     * Looks up radio channels in the database off the main thread. On the main thread it then sets
     * hasRadioChannels and shows the radio icon when at least one channel exists. The icon is
     * never hidden here, so it keeps its layout visibility when the result is null or empty.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {

        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = ApiClient.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        hasRadioChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioChannels = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadioChannels = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();

    }

    /**
     * Debounces focus changes. Each call cancels a pending movieInfo and schedules a new one a
     * second later, so moving through positions 3, 4 and 5 within a second sends a single request,
     * for 5.
     */
    private void onVodSelected(int position) {
        selectedPosition = position;
        handler.removeCallbacks(movieInfo);
        handler.postDelayed(movieInfo, 1000);
    }

    /**
     * Maps a menu entry's constant to an action. Most cases build an intent that is started at the
     * end. Live, movie, series and 24/7 go through openMediaList, and VPN, catch-up and recording
     * may finish with no intent. A null or empty list does nothing.
     */
    private void handleMenuClick(List<MenuModel> menuList, int position) {
        if (menuList == null || menuList.isEmpty()) return;

        Intent intent = null;
        switch (menuList.get(position).getMenuconstant()) {

            case 1:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;

            case 2:
                openMediaList("live");
                break;

            case 3:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;

            case 4:
                openMediaList("movie");
                break;

            case 5:
                openMediaList("series");
                break;

            case 6:
                openMediaList("24_7");
                break;

            case 7:
                // VPN first offers a rewarded ad when the user is not subscribed, in-app
                // subscriptions are on and an ad is ready. Otherwise it opens the VPN screen only
                // if the config has VPN on, and shows a no-permission toast if not.
                if (remoteConfigModel != null && !remoteConfigModel.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status()
                        && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header),
                            activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case 8:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;

            case 9:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;

            case 11:
                // Catch-up opens only when CommonUtils.isCatchUpAllowed approves the remote
                // config; otherwise a toast is shown and intent stays null.
                if (CommonUtils.isCatchUpAllowed(remoteConfigModel)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            // openSettings starts its own screen, so the intent check below has nothing to do for
            // this case.
            case 10:
                CommonUtils.openSettings(remoteConfigModel, activity, connectionInfo);
                return;

            // Logs the share targets first, then opens the recording plugin or its install screen.
            case 12:
                checkRecordingPlugins();
                openRecordingPlugin();
                break;

            case 13:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;

            default:
                break;
        }

        // Cases that showed a toast, a dialog or a list screen leave intent null, so nothing more
        // starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Creates the menu adapter over items and attaches it to menuGrid. Clicks call
     * handleMenuClick with the adapter position, which indexes items. Returns early when there are
     * no items.
     */
    private void setupMenuAdapter() {
        if (items == null || items.isEmpty()) return;

        menuAdapter = new MenuAdapter(activity, items, new MenuAdapter.MenuClickListener() {
            @Override
            public void onItemFocus(MenuAdapter.MenuViewHolder holder, int position) {

            }

            @Override
            public void onItemClick(MenuAdapter.MenuViewHolder holder, int position) {
                handleMenuClick(items, position);
            }
        }, true, menuLayout);
        // On a TV the leanback grid gets a single row and keeps focus across layouts. Elsewhere a
        // one-span horizontal GridLayoutManager gives the same single row.
        if (AppUtils.isTvDevice(activity)) {
            menuGrid.setNumRows(1);
            menuGrid.setPreserveFocusAfterLayout(true);
        } else {
            menuGrid.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false));
        }
        menuGrid.setAdapter(menuAdapter);
    }

    /**
     * Sizes the backdrop to half the main layout's height plus 75 on a TV or 90 elsewhere, then
     * shows it at half opacity. A 1080 px layout gives 540 + 75 = 615 on a TV. mainLayout must
     * already be laid out, which showBackgroundImage arranges.
     */
    private void loadBackgroundImage(String image) {

        int extraMargin;
        if (AppUtils.isTvDevice(activity)) {
            extraMargin = 75;
        } else {
            extraMargin = 90;
        }

        int viewHeight = mainLayout.getHeight() / 2;
        backgroundImage.getLayoutParams().height = viewHeight + extraMargin;
        backgroundImage.setAlpha(0.5f);

        // A null image is replaced by the R.drawable.testimgvod resource, so there is always
        // something to load into backgroundImage.
        Glide.with(activity)
                .load(image == null ? Integer.valueOf(R.drawable.testimgvod) : image)
                .transition(DrawableTransitionOptions.withCrossFade()).transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL),
                        new BlurTransformation(7, 3))
                .into(backgroundImage);

    }


    /**
     * Shrinks the bitmap to 40 percent, blurs it with a RenderScript intrinsic of radius 5 and
     * rounds the corners, so a 1000 × 500 bitmap is blurred at 400 × 200. The returned bitmap is a
     * new one; the argument is not changed.
     */
    public static Bitmap blurBitmap(Bitmap sentBitmap, Context context) {

        float radius = 5;
        float scale = 0.4f;
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);

        // A second bitmap of the same size receives the blur, because the input allocation reads
        // from the scaled one.
        Bitmap bitmap = Bitmap.createBitmap(sentBitmap);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation output = Allocation.createFromBitmap(rs, bitmap);

        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);

        // Copies the blurred pixels from the output allocation back into the bitmap before the
        // corners are rounded.
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        return roundCorners(bitmap, 20f, 20f, 20f, 20f);
    }

    /**
     * Factory that keeps both strings in the arguments bundle, which the platform restores when it
     * recreates the fragment.
     */
    public static DashboardFragment5 newInstance(String param1, String param2) {
        DashboardFragment5 fragment = new DashboardFragment5();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches the host as DashBoardActivity; the cast fails if the fragment is attached to any
     * other activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Refreshes connectionInfo from the activity's static current connection on every view
     * creation. Views are found before bindData uses them and before loadRadioChannels can show
     * the radio icon.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.connectionInfo= DashBoardActivity.connectionInfoModel;

        View view = inflater.inflate(R.layout.fragment_fourteen_dashboard, container, false);
        initViews(view);
        bindData();
        loadRadioChannels();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A movie info request still waiting for its second is not sent for a screen that is gone.
        handler.removeCallbacks(movieInfo);
    }

    /**
     * Fills vodList from the database on a background thread and passes it to setupVodGrid on the
     * main thread. Only the movie type loads anything; any other type ends with an empty list and
     * the no-data message. Its own mediaType field hides the fragment's field of the same name.
     */
    public class LoadMediaTask extends BackgroundTask<Void, Void> {
        private String mediaType;
        /** The list that doInBackground built, for onPostExecute to hand on. */
        private List<BaseModel> loadedList;

        public LoadMediaTask(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Empties the old list before the background work builds a new one. The shown strip
            // holds this list, so it is told at once.
            if (vodList != null && !vodList.isEmpty()) {
                vodList.clear();
                if (vodAdapter != null) vodAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // This local hides the fragment's field: it is filled here and only handed to the UI
            // thread in onPostExecute.
            List<BaseModel> vodList = new ArrayList<>();
            loadedList = vodList;
            if (mediaType.equalsIgnoreCase("movie")) {
                // With the movie filter preference on, the filtered query for category All is used
                // instead of the full list.
                if (!MyApplication.getInstance().getPrefManager().isSortMoviesEnabled()) {
                    List<? extends BaseModel> movieList = ApiClient.getInstance(activity).getMovies(
                            connectionInfo.getUid(), "All");
                    Log.e(TAG, "doInBackground: total movies:" + movieList.size());
                    vodList.addAll(movieList);
                } else {
                    vodList.addAll(ApiClient.getInstance(activity).getMoviesSorted(connectionInfo.getUid(), "All"));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            vodList = loadedList;
            setupVodGrid(vodList);
        }
    }

    /**
     * Shows the strip when the list has items and builds the adapter inside a post, after the
     * visibility change. A null or empty list hides the strip, makes the backdrop invisible and
     * moves focus to the no-data text.
     */
    private void setupVodGrid(List<BaseModel> vodList) {
        if (vodList != null && vodList.size() > 0) {
            vodSeriesGrid.setVisibility(View.VISIBLE);
            vodSeriesGrid.post(new Runnable() {
                @Override
                public void run() {
                    backgroundImage.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    // The boolean argument is true only when the fragment's mediaType is episodes
                    // or seasons. openCategory sets it to movie, so it is false here.
                    vodAdapter = new VodAdapter(activity, vodList, new VodAdapter.VodItemListener() {
                        @Override
                        public void onItemFocused(int position) {

                        }

                        @Override
                        public void onItemClick(RecyclerView.ViewHolder adapter, BaseModel vodObject, int position) {

                            // Episode items use the series player preference, movie items the
                            // movie player, and anything else an empty string.
                            String player = "";

                            if (vodObject instanceof VodModel) {
                                player = MyApplication.getInstance().getPrefManager().getMoviePlayer();
                            } else if (vodObject instanceof SeriesInfoModel.Episodes) {
                                player = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
                            }
                            openVodDetail(activity, connectionInfo, vodList, position, player);
                        }

                        @Override
                        public void onItemLongClicked(int position) {

                        }
                    }, connectionInfo, null, mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons"), null, vodSeriesGrid);
                    if (AppUtils.isTvDevice(activity)) {
                        vodSeriesGrid.setNumRows(1);
                        vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        vodSeriesGrid.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false));
                    }
                    // setPreserveFocusAfterLayout is set again for both device types, so phones
                    // get it too.
                    vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    vodSeriesGrid.setHasFixedSize(true);
                    vodSeriesGrid.setAdapter(vodAdapter);
                    // Every selection change in the strip goes through onVodSelected and schedules
                    // a new movie-info request.
                    vodSeriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            Log.e(TAG, "onChildViewHolderSelected: called:" + position);
                            onVodSelected(position);

                        }
                    });
                }
            });
        } else {
            vodSeriesGrid.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }

    /**
     * Handles the fixed buttons and header icons by view id. Several cases repeat what
     * handleMenuClick does, such as the VPN and catch-up checks, so a change to one usually needs
     * the same change in the other.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

            case R.id.iv_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;

            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;

            // Logout asks for confirmation and clears SessionManager.loggedIn before logging
            // out; switch account below does the same without a dialog.
            case R.id.iv_logout:
                DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog alertDialog) {
                        alertDialog.dismiss();
                        SessionManager.loggedIn = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });
                break;

            // Radio opens the live TV screen with the radio_streams media type, whether or not
            // hasRadioChannels is true.
            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                break;
            // The reminder list is opened with the catch_up media type.
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.iv_setting:
                // Uses the TV settings app when its package is installed, started in a new task;
                // otherwise opens the generic system settings screen.
                if (CommonUtils.isAppInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_switch_account:
                SessionManager.loggedIn = false;
                logout();
                break;

            case R.id.iv_wifi:
                intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;

            case R.id.ll_catch_up:

                if (CommonUtils.isCatchUpAllowed(remoteConfigModel)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_livetv:
                openMediaList("live");
                break;

            case R.id.ll_movies:
                openMediaList("movie");
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_recording:
                checkRecordingPlugins();
                openRecordingPlugin();
                break;

            case R.id.ll_series:
                openMediaList("series");
                break;

            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfigModel, activity, connectionInfo);
                break;

            case R.id.iv_refresh:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                if (remoteConfigModel != null && !remoteConfigModel.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status()
                        && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header),
                            activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    /**
     * Shows the movie's backdrop, or the placeholder when no info was parsed or the activity
     * reference is null.
     */
    private void onMovieInfoLoaded(String mediaType, MediaInfoModel mediaInfoModel) {
        showBackgroundImage(mediaInfoModel == null || activity == null ? null : mediaInfoModel.getBack_image());
    }

    // Waits for the main layout to be laid out so its height is known.
    private void showBackgroundImage(String image) {
        mainLayout.post(() -> loadBackgroundImage(image));
    }

    /**
     * If the connection has both a username and a password, opens MovieSeriesDetailActivity for
     * the item at position, behind a parental-control dialog when the item is flagged. Otherwise
     * it plays the item directly with the player preference for its type. list.get(position) is
     * read first, so position must be a valid index.
     */
    public void openVodDetail(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> list, int position, String player) {
        BaseModel mediaModel = list.get(position);
        boolean parentalControl = false;

        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            CommonUtils.log("pac123_", String.valueOf(context));
            CommonUtils.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            if (mediaModel instanceof VodModel) {
                parentalControl = ((VodModel) mediaModel).isParental_control();
            } else if (mediaModel instanceof SeriesModel) {
                parentalControl = ((SeriesModel) mediaModel).isParental_control();
            }
            if (parentalControl) {
                // The detail screen opens only from onUnlock, and denying leaves the dashboard
                // unchanged. The return keeps the launch below from also running.
                DialogHelper.showParentalDialog(context, new DialogCallbacks.ParentalDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                    }

                    @Override
                    public void onUnlock(Dialog dialog) {
                        Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("media_model", list.get(position));
                        intent.putExtra("adapterpos", position);
                        context.startActivity(intent);
                    }
                });
                return;
            }
            Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("media_model", list.get(position));
            intent.putExtra("adapterpos", position);
            context.startActivity(intent);
            return;
        }
        // Items that are neither VodModel nor SeriesModel keep RequestKeys.DEFAULT_PLAYER.
        String itemPlayer = RequestKeys.DEFAULT_PLAYER;
        if (mediaModel instanceof VodModel) {
            itemPlayer = MyApplication.getInstance().getPrefManager().getMoviePlayer();
        } else if (mediaModel instanceof SeriesModel) {
            itemPlayer = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
        }
        AppUtils.playMedia(context, connectionInfoModel, mediaModel, itemPlayer, null, false);
    }

    private void openMediaList(String mediaType) {
        CommonUtils.openCategory(activity, connectionInfo, mediaType);
    }

    /**
     * Passes the connection and remote config to AppUtils.logout; both callers clear
     * SessionManager.loggedIn first.
     */
    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppUtils.logout(activity, connectionInfo, remoteConfigModel);
    }

    /**
     * When the plugin is installed, looks through the ACTION_SEND handlers for its activities. It
     * sends them a targeted intent through a chooser, carrying this app's colours and remote
     * config as JSON, its package name and the recording path settings. When the plugin is not
     * installed, it opens the settings screen for the plugin instead.
     */
    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called");
        if (CommonUtils.isAppInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            final PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(shareIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resolvedActivities.size(); i++) {
                final ResolveInfo resInfo = resolvedActivities.get(i);
                String recordingapp = resInfo.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + recordingapp);
                // contains matches any package name that has the plugin package as a substring.
                if (recordingapp.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(recordingapp, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Colours are read from this app's resources and travel as one JSON string in
                    // the bundle, next to the remote config JSON.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(activity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(activity.getResources().getColor(R.color.focused_color));
                    Gson gson = new Gson();
                    String colorjson = gson.toJson(colorModel);
                    String remoteconfigjson = gson.toJson(remoteConfigModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorjson);
                    bundle.putString("remoteConfigModelforrecording", remoteconfigjson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    // The plugin receives this app's package name and the OTG and recording-path
                    // settings as separate extras outside the bundle.
                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    intent.setPackage(recordingapp);
                    targetedShareIntents.add(intent);
                }
            }
                if (targetedShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    // The first targeted intent becomes the chooser's main target, and the
                    // remaining ones are offered as initial intents.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }
        } else {
            // Without the plugin, the settings screen opens with the recording-plugin request key
            // and tag 12.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Reloads the strip through openCategory when a FavoriteChangedEvent arrives, unless the host
     * activity has already been destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteChangedEvent favoriteChangedEvent) {
        if (!this.activity.isDestroyed()) {
            openCategory();
        }
    }

}

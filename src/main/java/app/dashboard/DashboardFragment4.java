/*
 * Builds the dashboard screen for one connection: onCreateView takes the current connection from
 * DashBoardActivity and looks up the views. bindHeaderData then fills the header and ticker,
 * builds the menu row, starts the movie list load and sets a default background, while
 * fetchRadioChannels shows the radio icon when stored radio channels exist. Movies come from the
 * local database through VodListTask into a horizontal grid. Focusing a grid item starts a
 * debounced remote info request, and the backdrop image it returns becomes the blurred background.
 * Menu row items and header buttons both lead to other activities through onMenuItemClick and
 * onClick, which mirror each other. The fragment stays on the event bus from onCreateView until
 * onDestroyView, so favourite changes reload the list.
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
import android.provider.Settings;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapters.DashboardData;
import app.adapters.MenuAdapter;
import app.adapters.VodAdapter;
import app.common.AppConstants;
import app.common.CommonUtils;
import app.common.RequestKeys;
import app.database.ApiClient;
import app.events.FavoriteChangedEvent;
import app.utils.AppUtils;
import app.utils.DialogCallbacks;
import app.utils.DialogHelper;
import app.utils.FocusScaleListener;
import core.network.RequestCallback;
import core.session.SessionManager;
import core.tasks.ApiRequest;
import core.tasks.BackgroundTask;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: initViews points every header icon and tile at this instance,
 * and onClick picks the action by view id.
 */
public class DashboardFragment4 extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Log tag used by every Log.e call here; it differs from the class name, so search the log
     * output for this string.
     */
    private static final String TAG = "DashboardPurpleFragment";

    private String firstParam;
    private String secondParam;
    /**
     * Host activity cast in onCreate; nearly every call here uses it as the Context, for string
     * lookups, the remote config, the rewarded ad and fetchOnEmpty.
     */
    private DashBoardActivity dashboardActivity;
    private ImageView appLogo, backgroundImage;
    private TextView accountNameText, expireDateText, tickerTitleText, noDataText;
    /**
     * Set in bindHeaderData from MyApplication; bindTicker, fetchExpiryDate, the VPN and catch-up
     * branches and openRecordingPlugin read it later, so they depend on bindHeaderData having run
     * first.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Taken from DashBoardActivity.connectionInfoModel each time the view is created; every
     * database query, remote request and launched activity here is scoped to this connection.
     */
    private ConnectionInfoModel connectionInfoModel;
    private View mainLayout, menuLayout, vodLayout;
    private RelativeLayout tickerLayout;
    private LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout, vpnLayout, recentLayout, favouriteLayout, settingsLayout, searchLayout, catchUpLayout, recordingLayout, upgradePremiumLayout, multiScreenLayout;
    private MarqueeView tickerText;
    /**
     * Static, so all instances share it: set true when the URL-parameter retry is sent and cleared
     * at the start of onSuccess; while it is true, a further error does not send another retry.
     */
    public static boolean isVodInfoLoading;
    public VodAdapter vodAdapter;
    public static DashboardData dashboardData;
    /**
     * Stream id of the focused movie, written by delayedVodInfoFetch and read later by
     * getRequestBody and by the retry in onError, so both requests carry the id of the item that
     * started them.
     */
    public String selectedStreamId;
    private String mediaType;
    /**
     * Set by fetchRadioChannels once the stored radio list has been checked; true only when that
     * list is non-empty.
     */
    public boolean hasRadio = false;
    /**
     * Endpoint of the last info request; the retry in onError builds its URL on top of it and is
     * skipped while it is null or empty.
     */
    public String currentUrl = "";
    /**
     * -1 means no grid item has been focused yet; delayedVodInfoFetch does nothing until
     * scheduleVodInfoFetch stores a real index.
     */
    public int selectedPosition = -1;
    /**
     * Bound to the main looper, so delayedVodInfoFetch runs on the UI thread and reads vodItems
     * and selectedPosition on the same thread that changes the focus.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs one second after the last focus change and asks the server for the details of the movie
     * at selectedPosition; only VodModel entries start a request, and any other BaseModel in the
     * list is passed over.
     */
    public Runnable delayedVodInfoFetch = new Runnable() {
        @Override
        public void run() {
            if (vodItems != null && selectedPosition != -1 && selectedPosition < vodItems.size()) {
                // The player API endpoint under the connection's domain, used as the request URL
                // outside code mode.
                String baseUrl = connectionInfoModel.getDomain_url() + "/player_api.php";
                BaseModel base = vodItems.get(selectedPosition);

                if (base instanceof VodModel) {
                    VodModel vodModel = (VodModel) base;
                    selectedStreamId = vodModel.getStream_id();
                    // vodIdUrl only feeds the log line below; the request itself goes to baseUrl
                    // or to the movie server URL.
                    String vodIdUrl = baseUrl + "_" + selectedStreamId;

                    CommonUtils.log("DashboardPurpleFragmenturl", String.valueOf(vodIdUrl));

                    // In code mode the credentials live in the JSON stored in codelogindata, not
                    // on the connection, so the movie server block is parsed from it. A request
                    // goes out only when that block has a user name, a password and the matching
                    // type string; otherwise nothing is fetched and the background stays as it is.
                    if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                        Log.e(TAG, "bindData: ________1");

                        ModelServerinfo model = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                        Movie movieServerInfo = model.getServerInfo().getMovie();
                        if (!TextUtils.isEmpty(movieServerInfo.getUsername()) && !TextUtils.isEmpty(movieServerInfo.getPassowrd()) && movieServerInfo.getType().equalsIgnoreCase("Xtream")) {
                            Log.e(TAG, "bindData: ________2");

                            // currentUrl is stored before the request so that a failed request can
                            // be retried against the same server by onError.
                            currentUrl = FetchDataActivity.getMovieServerUrl(true, connectionInfoModel);
                            new ApiRequest(dashboardActivity, 11111, FetchDataActivity.getMovieServerUrl(true, connectionInfoModel), null, vodInfoCallback).execute();
                        } else {
                            Log.e(TAG, "bindData: ________3");
                        }

                    } else if (!TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
                        currentUrl = baseUrl;
                        new ApiRequest(dashboardActivity, 11111, baseUrl, null, vodInfoCallback).execute();
                    }
                }
            }
        }
    };
    /**
     * Movie list shown in the grid; each VodListTask run replaces it, and delayedVodInfoFetch
     * reads it by selectedPosition.
     */
    private List<BaseModel> vodItems;
    /**
     * menuGrid carries the menu row (setupMenuAdapter sets its adapter), and vodSeriesGrid
     * carries the movie posters.
     */
    private HorizontalGridView menuGrid, vodSeriesGrid;
    /**
     * Built fresh by buildMenuItems on every bindHeaderData call; the menu click listener reads
     * positions from this same list.
     */
    private List<MenuModel> menuModels;
    public MenuAdapter menuAdapter;
    private ImageView wifiIcon, refreshIcon, logoutIcon, switchAccountIcon, searchIcon, settingIcon, appListIcon,
            lockAppListIcon, reminderListIcon, radioIcon;
    private ModelNotifications notifications;
    private TextView searchLabel, liveTvLabel, epgLabel, vodLabel, seriesLabel, vpnLabel, favouriteLabel,
            historyLabel, catchUpLabel, settingsLabel, recordingLabel, multiScreenLabel;
    /**
     * One callback serves both the first info request and its retry: onSuccess parses the response
     * into mediaInfo, and onComplete passes mediaInfo to onVodInfoChanged so the background
     * follows the focused movie.
     */
    private RequestCallback vodInfoCallback = new RequestCallback() {
        private String errorMessage = null;
        // Kept as a field of the callback so onComplete can read what onSuccess parsed; while it
        // is null, onVodInfoChanged passes null and the default background drawable is loaded.
        // Each answer sets it anew, so a failed request does not show the previous movie's.
        private MediaInfoModel mediaInfo;

        @Override
        public void onComplete() {
            // Runs with whatever mediaInfo holds at that point, including null, so the background
            // is updated even when parsing found nothing.
            onVodInfoChanged("movie", mediaInfo);
        }

        @Override
        public void onError(String url, int method) {
            mediaInfo = null;
            // On error code 5 the request is sent again with the parameters in the URL
            if (method == 5 && !isVodInfoLoading && currentUrl != null && !currentUrl.equalsIgnoreCase("")) {
                // Set before the retry is sent, so a failure of the retry itself cannot start a
                // third request; onSuccess clears the flag again.
                isVodInfoLoading = true;
                // A LinkedHashMap keeps insertion order, so the parameters go into the URL in the
                // order username, password, action, vod_id.
                HashMap<String, String> params = new LinkedHashMap<>();
                params.put("username", FetchDataActivity.getMovieUsername(true, connectionInfoModel));
                params.put("password", FetchDataActivity.getMoviePassword(true, connectionInfoModel));
                params.put("action", "get_vod_info");
                params.put("vod_id", selectedStreamId);
                String retryUrl = CommonUtils.buildUrl(currentUrl, params);
                // Uses a different request id from the first attempt, while the same callback
                // handles the answer.
                new ApiRequest(dashboardActivity, 11011, retryUrl, null, vodInfoCallback).execute();

            } else {
                // The retry failed too, or no retry applies: a later movie's request may be
                // retried again.
                isVodInfoLoading = false;
            }
        }

        @Override
        public void onStreamResponse(InputStream inputStream) {

        }

        @Override
        public void onSuccess(String resultData) {

            try {
                // Cleared before parsing, so even a malformed response allows the error retry
                // again.
                isVodInfoLoading = false;
                JSONObject jsonObject = new JSONObject(resultData);

                // A response without an info object leaves mediaInfo null.
                mediaInfo = null;
                if (jsonObject.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoObj = jsonObject.getJSONObject("info");

                    if (infoObj.has("o_name")) {
                        mediaInfo.setName(infoObj.getString("o_name"));
                    }
                    if (infoObj.has("movie_image")) {
                        mediaInfo.setPoster_image(infoObj.getString("movie_image"));
                    }
                    // backdrop_path is used only when it is a JSON array, and only its first entry
                    // becomes the background; for example ["a.jpg","b.jpg"] gives a.jpg.
                    if (infoObj.has("backdrop_path") && infoObj.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backdropArr = infoObj.getJSONArray("backdrop_path");
                        if (backdropArr.length() > 0) {
                            mediaInfo.setBack_image((String) backdropArr.get(0));
                        }
                        if (infoObj.has("youtube_trailer")) {
                            mediaInfo.setYoutube_id(infoObj.getString("youtube_trailer"));
                        }
                        if (infoObj.has("genre")) {
                            mediaInfo.setGenre(infoObj.getString("genre"));
                        }
                        if (infoObj.has("plot")) {
                            mediaInfo.setPlot(infoObj.getString("plot"));
                        }
                        if (infoObj.has("cast")) {
                            mediaInfo.setCasts(infoObj.getString("cast"));
                        }
                        // getDouble also accepts a numeric string such as "7.5"; any other text
                        // throws JSONException, which the catch below handles.
                        if (infoObj.has("rating")) {
                            mediaInfo.setRating(infoObj.getDouble("rating"));
                        }
                        if (infoObj.has("director")) {
                            mediaInfo.setDirector(infoObj.getString("director"));
                        }
                        if (infoObj.has("releasedate")) {
                            mediaInfo.setRelease_date(infoObj.getString("releasedate"));
                        }
                        if (infoObj.has("tmdb_id")) {
                            mediaInfo.setTmdb_id(infoObj.getString("tmdb_id"));
                        }
                        // duration_secs is stored in two forms, as raw text and as a long; getLong
                        // converts a numeric string such as "5400" to 5400 and throws
                        // JSONException on non-numeric text.
                        if (infoObj.has("duration_secs")) {
                            mediaInfo.setDuration(infoObj.getString("duration_secs"));
                        }
                        if (infoObj.has("duration_secs")) {
                            mediaInfo.setDuration_sec(infoObj.getLong("duration_secs"));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = dashboardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Only the user name is logged; the password line is masked.
            Log.e(TAG, "setParams: username :" + FetchDataActivity.getMovieUsername(true, connectionInfoModel));
            Log.e(TAG, "setParams: password : <hidden>");
            // Builds a multipart form with the movie credentials, the get_vod_info action and the
            // focused stream id; selectedStreamId is read at call time, so it must already be set
            // by delayedVodInfoFetch.
            return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("username", FetchDataActivity.getMovieUsername(true, connectionInfoModel)).addFormDataPart("password", FetchDataActivity.getMoviePassword(true, connectionInfoModel)).addFormDataPart("action", "get_vod_info").addFormDataPart("vod_id", selectedStreamId).build();
        }

    };
    /**
     * Replaced by fetchRadioChannels with the database result, which may be null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * Stores the two strings in the arguments bundle, which onCreate reads back.
     */
    public static DashboardFragment4 newInstance(String param1, String param2) {
        DashboardFragment4 fragment = new DashboardFragment4();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of getActivity() is cast to DashBoardActivity; any other type here throws
        // ClassCastException.
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before inflating so that initViews and bindHeaderData both see the same connection.
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_fourteen_dashboard, container, false);
        // Must run before bindHeaderData, which writes into the view fields that initViews
        // assigns.
        initViews(view);
        bindHeaderData();
        fetchRadioChannels();
        // onCreateView can run again while the registration is still in place, and EventBus throws
        // when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the event bus joined in onCreateView, so updateFavorite receives no
        // events after this point.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A movie info fetch still waiting for its second is not sent for a screen that is gone.
        handler.removeCallbacks(delayedVodInfoFetch);
    }

    /**
     * Fills the header from preferences, remote config and the connection, then starts the ticker,
     * menu row, movie list and default background. The switch-account and logout icons are set up
     * to three times in a row, and the last rule that applies wins: app type first, then the
     * config mode, then multi-profile.
     */
    private void bindHeaderData() {

        // Loads the logo stored under the key app_logo into appLogo; the wide logo drawable is
        // passed as the fallback.
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();

        String selectedApp = MyApplication.getInstance().getPrefManager().getAppName();

        // First pass, by app type alone; the remote config checks below can override it.
        if (selectedApp != null && selectedApp.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // The upgrade tile needs every one of these: a stored app type, the activity's remote
        // config, in-app subscription enabled, the same app type string as above, and no active
        // subscription. For example, with subscriptions enabled but the user already subscribed,
        // it stays hidden.
        boolean showPurchase = (selectedApp != null && dashboardActivity.remoteConfigModel != null && dashboardActivity.remoteConfigModel.getSub_in_app_status()) && (selectedApp.equalsIgnoreCase("Purple IPTV") && !dashboardActivity.remoteConfigModel.isIs_subscribed());

        if (showPurchase) {

            upgradePremiumLayout.setVisibility(View.VISIBLE);

        } else {

            upgradePremiumLayout.setVisibility(View.GONE);

        }

        if (connectionInfoModel != null) {
            accountNameText.setText(connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {

            // The application-wide config can hide the upgrade tile even when showPurchase, based
            // on the activity's config, showed it.
            if (remoteConfig.isIs_subscribed()) {
                upgradePremiumLayout.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {
                appListIcon.setVisibility(View.VISIBLE);
            } else {
                appListIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.getRemind_me()) {
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
            }

            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.getModeXstreamOrM3u(remoteConfig));

            // Second pass overrides the first: in Xtream or M3U mode the logout icon is shown; in
            // every other mode, switch-account is shown.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Multi-profile wins over both earlier passes and always ends with switch-account
            // visible.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

        }

        if (connectionInfoModel != null) {

            // In code mode the expiry comes from the stored login JSON. The value is in seconds,
            // so it is multiplied by 1000 before formatting; for example "86400" becomes 86400000
            // ms, shown as dd MMM yyyy.
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {

                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {

                            String expire_date = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");

                            expireDateText.setText(expire_date);

                            Log.e(TAG, "bindData: exp date: " + expire_date);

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
                // Other connections read the expiry from the database on a background thread, and
                // fetchExpiryDate fills the text later.
                fetchExpiryDate();
            }

        }

        // The ticker needs remoteConfig, which is set above, so this call must stay after that
        // assignment.
        bindTicker();
        setupMenuAdapter();

        fetchVodList();

        // null makes loadBackgroundImage fall back to the bundled drawable until a focused movie
        // supplies a backdrop.
        scheduleBackgroundLoad(null);

    }

    /**
     * Looks up every view, turns on label selection, sets focus scaling on the header icons and
     * routes all taps to onClick.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {

        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouriteLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradePremiumLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);

        expireDateText = view.findViewById(R.id.tv_expire_date);

        appLogo = view.findViewById(R.id.app_logo);

        backgroundImage = view.findViewById(R.id.iv_backgroundmanager);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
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

        noDataText = view.findViewById(R.id.text_no_data_found);

        menuGrid = view.findViewById(R.id.recycler_connections);

        vodSeriesGrid = view.findViewById(R.id.vodserieshg);

        vodLayout = view.findViewById(R.id.llvod);

        mainLayout = view.findViewById(R.id.fl_mainlayout);

        menuLayout = view.findViewById(R.id.fl_menulayout);

        // A selected TextView with marquee ellipsizing scrolls its text without having focus, so
        // long labels can scroll while the D-pad is elsewhere.
        searchLabel.setSelected(true);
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


        // All header icons use the same 1.7f factor; change them together to keep the row uniform.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Only views registered here reach onClick; a new case in that switch also needs a line
        // here.
        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        upgradePremiumLayout.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Gives D-pad navigation a starting point on the live TV tile.
        liveTvLayout.requestFocus();

    }

    /**
     * Shows the ticker only when a notification is stored and the remote config turns on the
     * dashboard ticker. Gson returns null for a null or empty string, which ends in the hidden
     * branch.
     */
    private void bindTicker() {
        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (notifications != null) {

            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // The marquee is started after the text is set, so it scrolls the new message.
                tickerText.startScroll();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }

        } else {
            tickerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Writes to the log the package and activity name of every activity that accepts ACTION_SEND
     * with any MIME type; it changes nothing on screen.
     */
    private void listShareActivities() {

        PackageManager pm = dashboardActivity.getPackageManager();

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("*/*");

        // MATCH_DEFAULT_ONLY limits the list to activities that declare CATEGORY_DEFAULT, which
        // are the ones an implicit startActivity can reach.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : resInfos) {
            Log.e(TAG, "checkplugin: activities:" + info.activityInfo.packageName);
            Log.e(TAG, "checkplugin: activityInfo:" + info.activityInfo.name);
        }

    }

    /**
     * Returns a new ARGB_8888 copy of source with rounded corners. The rounded path is painted
     * white as a mask, and then the source is drawn with SRC_IN, so only pixels inside the path
     * survive and the corners stay transparent.
     */
    private static Bitmap roundCorners(@NonNull Bitmap source, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();
        float[] value = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the mask stays empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        path.addRoundRect(rectF, value, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    private void setupMenuAdapter() {

        // The argument is the previous list, and the return value replaces it with a freshly built
        // one.
        menuModels = buildMenuItems(menuModels);

        // Posting defers adapter setup to a later main-loop turn, after the view attached in
        // onCreateView has been laid out.
        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                if (menuModels != null && !menuModels.isEmpty()) {
                    menuAdapter = new MenuAdapter(dashboardActivity, menuModels, new MenuAdapter.MenuClickListener() {
                        @Override
                        public void onItemFocus(MenuAdapter.MenuViewHolder rvl, int pos) {

                        }

                        @Override
                        public void onItemClick(MenuAdapter.MenuViewHolder rvl, int pos) {
                            // Passes the list plus the position; onMenuItemClick dispatches on the
                            // item's menu constant, not on the position.
                            onMenuItemClick(menuModels, pos);
                        }
                    }, false, menuLayout);
                    // On TV devices the HorizontalGridView keeps its own layout with one row and
                    // keeps focus across relayouts; other devices use a one-row horizontal
                    // GridLayoutManager instead.
                    if (AppUtils.isTvDevice(dashboardActivity)) {
                        menuGrid.setNumRows(1);
                        menuGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        menuGrid.setLayoutManager(new GridLayoutManager(dashboardActivity, 1, RecyclerView.HORIZONTAL, false));
                    }
                    menuGrid.setAdapter(menuAdapter);

                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchVodList() {

        Log.e(TAG, "fetchvodlist: called................1");
        // Written to the field before any branch, so showVodItems later reads "movie" from it.
        mediaType = "movie";
        try {

            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {

                Log.e(TAG, "openCategory: iscodemode:" + FetchDataActivity.isCodeLogin(connectionInfoModel));

                // Parsed on the calling thread, before the task starts; malformed login JSON
                // throws into the catch at the end, and nothing is loaded.
                ServerInfo serverInfo = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class).getServerInfo();

                new BackgroundTask<Void, Void>() {
                    private boolean found = false, active = true;

                    @Override
                    public Void doInBackground(Void... voids) {

                        // With no movie block the account counts as inactive. Xtream-type blocks
                        // use their status flag; any other type counts as active when it has an
                        // M3U URL. Only active accounts go on to count the stored movies.
                        if (serverInfo.getMovie() != null) {
                            if (serverInfo.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                active = serverInfo.getMovie().getStatus();
                                if (active) {
                                    if (ApiClient.getInstance(dashboardActivity)
                                            .getMovieCount(connectionInfoModel.getUid()) > 0) {
                                        found = true;
                                    }
                                }
                            } else {
                                active = serverInfo.getMovie().getM3url() != null;
                                if (active) {
                                    if (ApiClient.getInstance(dashboardActivity)
                                            .getMovieCount(connectionInfoModel.getUid()) > 0) {
                                        found = true;
                                    }
                                }
                            }

                        } else {
                            active = false;
                        }

                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Inactive accounts get a toast only. Active accounts with stored movies
                        // load them. With no stored movies, fetchOnEmpty decides: either
                        // FetchDataActivity starts to download movies for this connection, or
                        // VodListTask runs anyway and shows the empty state.
                        if (active) {
                            if (found) {
                                new VodListTask(mediaType).execute();
                            } else {
                                if (dashboardActivity.fetchOnEmpty) {
                                    Intent intent = new Intent(dashboardActivity, FetchDataActivity.class);
                                    // The extras tell FetchDataActivity which connection and which
                                    // media type to fetch; the two flags mark the launch as coming
                                    // from the dashboard.
                                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                                    intent.putExtra("fromMain", true);
                                    intent.putExtra("isjumptodashboard", true);
                                    intent.putExtra("media_type", mediaType);
                                    dashboardActivity.startActivity(intent);
                                } else {
                                    new VodListTask(mediaType).execute();
                                }
                            }
                        } else {
                            Toast.makeText(dashboardActivity, "This account is no longer Active", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();

            } else {

                Log.e(TAG, "fetchvodlist: called................2");

                // Portal connections follow the same count-then-decide flow as code mode, but
                // without the active check.
                if (connectionInfoModel != null && connectionInfoModel.getType().equals("portal")) {

                    Log.e(TAG, "fetchvodlist: called................3");

                    new BackgroundTask<Void, Void>() {
                        private boolean found = false;

                        @Override
                        public Void doInBackground(Void... voids) {

                            if (connectionInfoModel.getType().equals("portal")) {
                                Log.e(TAG, "fetchvodlist: called................4");
                                if (ApiClient.getInstance(dashboardActivity).getMovieCount
                                        (connectionInfoModel.getUid()) > 0) {
                                    found = true;
                                }
                            }

                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (found) {

                                Log.e(TAG, "fetchvodlist: called................5");

                                new VodListTask(mediaType).execute();
                            } else {

                                Log.e(TAG, "fetchvodlist: called................6" + dashboardActivity.fetchOnEmpty);

                                if (dashboardActivity.fetchOnEmpty) {

                                    Log.e(TAG, "fetchvodlist: called................7");

                                    Intent intent = new Intent(dashboardActivity, FetchDataActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                                    intent.putExtra("fromMain", true);
                                    intent.putExtra("isjumptodashboard", true);
                                    intent.putExtra("media_type", mediaType);
                                    dashboardActivity.startActivity(intent);
                                } else {

                                    Log.e(TAG, "fetchvodlist: called................8");

                                    new VodListTask(mediaType).execute();
                                }

                            }
                        }
                    }.execute();
                } else {
                    // Any other connection type loads straight from the database, so an empty
                    // result shows the no-data text.
                    Log.e(TAG, "fetchvodlist: called................9");
                    new VodListTask(mediaType).execute();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        new BackgroundTask<Void, Void>() {
            private XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfoModel.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfoModel.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    // The expiry is in seconds; for example "3600" is formatted from 3600000 ms. A
                    // null or empty value means no expiry and shows the unlimited text.
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {

                        try {
                            expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiryText));

                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                } else {
                    // Without stored user info the header also shows the unlimited text, never
                    // N/A.
                    expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class VodListTask extends BackgroundTask<Void, Void> {
        /**
         * Shadows the fragment's mediaType field; the value passed to the constructor decides what
         * is loaded.
         */
        private String mediaType;
        /** The list that doInBackground built, for onPostExecute to hand on. */
        private List<BaseModel> loadedItems;

        public VodListTask(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Empties the current list on the UI thread before the background step builds a new
            // one.
            if (vodItems != null && !vodItems.isEmpty()) {
                vodItems.clear();
                // The shown row holds this list, so it is told at once.
                if (vodAdapter != null) vodAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A new list is always built, so any media type other than movie ends up empty and
            // showVodItems shows the no-data state. This local hides the fragment's field: it is
            // filled here and only handed to the UI thread in onPostExecute.
            List<BaseModel> vodItems = new ArrayList<>();
            loadedItems = vodItems;
            if (mediaType.equalsIgnoreCase("movie")) {
                // The sort preference picks between the plain and the sorted query; both use the
                // "All" category for this connection.
                if (!MyApplication.getInstance().getPrefManager().isSortMoviesEnabled()) {
                    List<BaseModel> vodStreamModels = ApiClient.getInstance(dashboardActivity).getMovies(connectionInfoModel.getUid(), "All");

                    Log.e(TAG, "doInBackground: total movies:" + vodStreamModels.size());

                    vodItems.addAll(vodStreamModels);

                } else {
                    vodItems.addAll(ApiClient.getInstance(dashboardActivity).getMoviesSorted(connectionInfoModel.getUid(), "All"));
                }
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread with the list the background step built.
            vodItems = loadedItems;
            showVodItems(vodItems);
        }

    }

    /**
     * Builds the menu row in display order: search, 24/7 (code mode only), live TV, EPG, movies,
     * series, VPN, favourites, recents, catch-up, recording, multi-screen, settings. The constants
     * do not follow that order (favourites is 9, recents 8, settings 10); onMenuItemClick switches
     * on the constant, so items can be reordered freely as long as each keeps its number.
     */
    private List<MenuModel> buildMenuItems(List<MenuModel> tmp) {

        List<MenuModel> menuModels = new ArrayList<>();

        MenuModel searchItem = new MenuModel();
        searchItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_search));
        searchItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.ic_search_svg));
        searchItem.setMenuconstant(1);
        menuModels.add(searchItem);

        // The 24/7 entry exists only for code-mode connections, so positions after search shift by
        // one between modes.
        if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
            MenuModel channels247Item = new MenuModel();
            channels247Item.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_247));
            channels247Item.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.ic_247_video_white_24dp));
            channels247Item.setMenuconstant(6);
            menuModels.add(channels247Item);
        }

        MenuModel liveTvItem = new MenuModel();
        liveTvItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_live_tv));
        liveTvItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_tv));
        liveTvItem.setMenuconstant(2);
        menuModels.add(liveTvItem);

        MenuModel epgItem = new MenuModel();
        epgItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_epg));
        epgItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_epg));
        epgItem.setMenuconstant(3);
        menuModels.add(epgItem);

        MenuModel moviesItem = new MenuModel();
        moviesItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_movie));
        moviesItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_movies));
        moviesItem.setMenuconstant(4);
        menuModels.add(moviesItem);

        MenuModel seriesItem = new MenuModel();
        seriesItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_series));
        seriesItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_series));
        seriesItem.setMenuconstant(5);
        menuModels.add(seriesItem);


        MenuModel vpnItem = new MenuModel();
        vpnItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_vpn));
        vpnItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.ic_settings_vpn_svg));
        vpnItem.setMenuconstant(7);
        menuModels.add(vpnItem);

        MenuModel favouritesItem = new MenuModel();
        favouritesItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_favourites));
        favouritesItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_favourites));
        favouritesItem.setMenuconstant(9);
        menuModels.add(favouritesItem);

        MenuModel recentsItem = new MenuModel();
        recentsItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_recents));
        recentsItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_history));
        recentsItem.setMenuconstant(8);
        menuModels.add(recentsItem);

        MenuModel catchUpItem = new MenuModel();
        catchUpItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_catch_up));
        catchUpItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_catch_up));
        catchUpItem.setMenuconstant(11);
        menuModels.add(catchUpItem);


        MenuModel recordingItem = new MenuModel();
        recordingItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_recording));
        recordingItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_recording));
        recordingItem.setMenuconstant(12);
        menuModels.add(recordingItem);


        MenuModel multiScreenItem = new MenuModel();
        multiScreenItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_multi_screen));
        multiScreenItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_multi_screen));
        multiScreenItem.setMenuconstant(13);
        menuModels.add(multiScreenItem);


        MenuModel settingsItem = new MenuModel();
        settingsItem.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_settings));
        settingsItem.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_settings));
        settingsItem.setMenuconstant(10);
        menuModels.add(settingsItem);

        return menuModels;

    }

    @SuppressLint("StaticFieldLeak")
    private void fetchRadioChannels() {

        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {

                radioChannels = ApiClient.getInstance(dashboardActivity).getRadioChannels();

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // A null result and an empty list both leave hasRadio false.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        hasRadio = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadio = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadio = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }

    /**
     * Debounces focus changes: each call cancels the pending run and posts a new one for 1000 ms
     * later. For example, scrolling across five posters within a second sends a single info
     * request, for the last one.
     */
    private void scheduleVodInfoFetch(int position) {
        selectedPosition = position;
        handler.removeCallbacks(delayedVodInfoFetch);
        handler.postDelayed(delayedVodInfoFetch, 1000);
    }

    /**
     * Dispatches a menu item by its constant, not its position. Cases that end in return start or
     * show their own target, or refuse with a toast; cases that end in break leave an intent for
     * the startActivity call at the bottom.
     */
    private void onMenuItemClick(List<MenuModel> listModel, int clickMenuPos) {
        if (listModel != null && !listModel.isEmpty()) {
            Intent intent;
            // clickMenuPos must be within listModel, which holds while the adapter and listModel
            // are the same list.
            int menuId = listModel.get(clickMenuPos).getMenuconstant();
            switch (menuId) {

                case 1:
                    intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "universal_search");
                    break;
                case 6:
                    openMediaList("24_7");
                    return;
                case 2:
                    openMediaList("live");
                    return;
                case 3:
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "epg");
                    break;
                case 4:
                    openMediaList("movie");
                    return;
                case 5:
                    openMediaList("series");
                    return;
                case 7:
                    // Users without a subscription are offered a rewarded ad when one is loaded
                    // and in-app subscriptions are on; showing the dialog ends the click. Without
                    // a loaded ad, the VPN permission check below applies.
                    if (remoteConfig != null && !remoteConfig.isIs_subscribed()) {
                        if (dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {

                            AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                            return;
                        }
                    }
                    // The VPN screen opens only when the remote config turns VPN on; otherwise a
                    // no-permission toast is shown.
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("req_name", RequestKeys.VPN);
                        intent.putExtra("req_tag", 19);
                    } else {
                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
                case 8:
                    intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "universal_history");
                    break;
                case 9:
                    intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "universal_favourite");
                    break;
                case 10:

                    CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfoModel);
                    return;
                case 11:
                    // Catch-up opens only when CommonUtils.isCatchUpAllowed accepts the remote
                    // config.
                    if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                        intent = new Intent(dashboardActivity, CategoryListActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("media_type", "catch_up");
                    } else {
                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
                case 12:
                    // Logs the share targets, then opens the recording plugin or the screen that
                    // offers it.
                    listShareActivities();
                    openRecordingPlugin();
                    return;
                case 13:
                    intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    break;
                // An unknown constant does nothing.
                default:
                    return;
            }

            startActivity(intent);

        }
    }

    /**
     * Sizes the background to half the main layout's height plus 75 px on TV or 90 px elsewhere;
     * for a 1080 px layout that is 540 + 75 = 615 on TV and 630 otherwise. It is drawn at half
     * opacity, and a null URL loads the bundled drawable instead.
     */
    private void loadBackgroundImage(String url) {

        // mainLayout must already be measured; before layout getHeight() is 0, which would leave
        // only the fixed 75 or 90 px.
        backgroundImage.getLayoutParams().height = (mainLayout.getHeight() / 2) + (AppUtils.isTvDevice(dashboardActivity) ? 75 : 90);

        backgroundImage.setAlpha(0.50f);

        Glide.with(dashboardActivity)
                .load(url == null ? Integer.valueOf(R.drawable.testimgvod) : url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL),
                        new BlurTransformation(7, 3))
                .into(backgroundImage);
    }

    /**
     * Scales the bitmap to 40% and blurs it with RenderScript at radius 5; for example, 1000x600
     * becomes 400x240 before the blur. It then returns a copy with 20 px rounded corners.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        //Adding blur option
        float BITMAP_SCALE = 0.4f;
        float BLUR_RADIUS = 5f;
        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // The copy serves only as the output buffer; the blur writes into it through outAlloc.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii up to 25, and 5 is well inside that range.
        intrinsicBlur.setRadius(BLUR_RADIUS);
        intrinsicBlur.setInput(inAlloc);
        intrinsicBlur.forEach(outAlloc);
        // Copies the blurred pixels from the allocation back into outputBitmap before it is
        // rounded.
        outAlloc.copyTo(outputBitmap);
        inAlloc.destroy();
        outAlloc.destroy();
        intrinsicBlur.destroy();
        rs.destroy();

        return roundCorners(outputBitmap, 20, 20, 20, 20);
    }

    @SuppressLint("StaticFieldLeak")
    private void openMediaList(String mediaType) {
        CommonUtils.openCategory(dashboardActivity, connectionInfoModel, mediaType);
    }

    /**
     * When the recording plugin is installed, explicit ACTION_SEND intents are built for its
     * matching share activities and handed to a chooser. Otherwise the settings screen opens with
     * the recording-plugin request, so the user can get it there.
     */
    private void openRecordingPlugin() {

        Log.e(TAG, "openRecordingpluginwithlist: called");

        if (CommonUtils.isAppInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {

            List<Intent> targetShareIntents = new ArrayList<>();

            PackageManager pm = dashboardActivity.getPackageManager();

            final Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("*/*");

            // Only activities that take ACTION_SEND with any MIME type and declare
            // CATEGORY_DEFAULT are considered.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

            for (int i = 0; i < resInfos.size(); i++) {

                ResolveInfo resInfo = resInfos.get(i);

                String packageName = resInfo.activityInfo.packageName;

                Log.e(TAG, "Package Name:" + packageName);

                // A substring match on the package name, so any package whose name contains the
                // plugin package string counts.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Log.e(TAG, "openRecordingpluginwithlist: app found");

                    Intent intent = new Intent();

                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    // Passes this app's theme colours to the plugin as JSON, so its screens can
                    // match the dashboard.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));

                    Gson gson = new Gson();

                    String colorModelJsonString = gson.toJson(colorModel);
                    String remoteConfigModelJsonString = gson.toJson(remoteConfig);

                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelJsonString);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelJsonString);
                    bundle.putString("reqtype", "showrecordinglist");
                    // Also passes the current background image, the OTG path flag and the stored
                    // recording path, so the plugin reads and writes the same recordings.
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    // With both component and package set, the intent can only reach that one
                    // activity.
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);

                }
            }

                if (targetShareIntents.isEmpty()) {

                    System.out.println("Do not Have Intent");

                } else {

                    // The first intent becomes the chooser's main target and the rest go in as
                    // extra choices; with three matches, one is the main target and two are
                    // extras.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");

                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));

                    dashboardActivity.startActivity(chooserIntent);

                }


        } else {
            Intent loadIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            loadIntent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            loadIntent.putExtra("req_tag", 12);
            loadIntent.putExtra("reqfor", "Recording Plugin");
            loadIntent.putExtra("connectionInfoModel", connectionInfoModel);
            dashboardActivity.startActivity(loadIntent);
        }

    }

    /**
     * Shows the movies in the horizontal grid, or the no-data text when the list is null or empty.
     * The adapter is created in a post so it runs after the grid is laid out.
     */
    private void showVodItems(List<BaseModel> items) {

        if (items != null && items.size() > 0) {
            vodSeriesGrid.post(new Runnable() {
                @Override
                public void run() {

                    vodSeriesGrid.setVisibility(View.VISIBLE);
                    backgroundImage.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    // The flag passed to the adapter is true only for the episodes or seasons
                    // media type, so it is false for the movie list loaded here.
                    vodAdapter = new VodAdapter(dashboardActivity, items, new VodAdapter.VodItemListener() {
                        @Override
                        public void onItemFocused(int pos) {

                        }

                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, BaseModel baseModel, int position) {
                            // Picks the player preference by item type before opening the details;
                            // openVodDetails chooses again for the direct-play path.
                            String player = "";
                            if (baseModel instanceof VodModel) {
                                player = MyApplication.getInstance().getPrefManager().getMoviePlayer();
                            } else if (baseModel instanceof SeriesInfoModel.Episodes) {
                                player = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
                            }
                            openVodDetails(dashboardActivity, connectionInfoModel, items, position, player);
                        }

                        @Override
                        public void onItemLongClicked(int pos) {

                        }
                    }, connectionInfoModel, null, (mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons")), null, vodSeriesGrid);
                    // TV devices use the grid's own one-row layout; other devices get a one-row
                    // horizontal GridLayoutManager. Focus preservation is then set for both.
                    if (AppUtils.isTvDevice(dashboardActivity)) {
                        vodSeriesGrid.setNumRows(1);
                        vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        vodSeriesGrid.setLayoutManager(new GridLayoutManager(dashboardActivity, 1, RecyclerView.HORIZONTAL, false));
                    }
                    vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    vodSeriesGrid.setHasFixedSize(true);
                    vodSeriesGrid.setAdapter(vodAdapter);
                    vodSeriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            Log.e(TAG, "onChildViewHolderSelected: called:" + position);
                            // Each selection change feeds the debounced info fetch, which is the
                            // only place that changes the background after the first load.
                            scheduleVodInfoFetch(position);
                        }
                    });

                }
            });
        } else {
            vodSeriesGrid.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the background's space in the layout while it is
            // hidden.
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            // Focus moves to the no-data text so the D-pad still has a target in that area.
            noDataText.requestFocus();
        }
    }

    private void onVodInfoChanged(String mediaType, MediaInfoModel mediaInfo) {
        // A null mediaInfo, or no host activity, passes null, which loads the default background.
        scheduleBackgroundLoad(mediaInfo != null && dashboardActivity != null ? mediaInfo.getBack_image() : null);
    }

    private void scheduleBackgroundLoad(String imageUrl) {
        // Posting to mainLayout runs the load once pending layout work on the UI thread has had a
        // turn, so loadBackgroundImage reads a measured height.
        mainLayout.post(() -> loadBackgroundImage(imageUrl));
    }

    /**
     * Mirrors onMenuItemClick for the header icons and tiles. Cases that return start or show
     * their own target, or refuse; cases that break leave an intent for the startActivity call at
     * the end.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.ll_livetv:
                openMediaList("live");
                return;
            case R.id.ll_movies:
                openMediaList("movie");
                return;
            case R.id.ll_series:
                openMediaList("series");
                return;
            case R.id.iv_refresh:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;

            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                break;

            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                break;

            case R.id.ll_favourite:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                break;

            case R.id.ll_vpn:
                // Same rewarded-ad gate as the VPN menu entry: without a subscription, a loaded ad
                // with in-app subscriptions on shows the unlock dialog instead.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed()) {
                    if (dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {

                        AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                        return;
                    }
                }
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfoModel);
                return;

            case R.id.ll_catch_up:
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;

            case R.id.ll_recording:
                listShareActivities();
                openRecordingPlugin();
                return;
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                break;
            case R.id.iv_switch_account:

                // Switch-account logs out at once without asking; the logout icon below asks for
                // confirmation first. Both clear the session flag before calling logout.
                SessionManager.loggedIn = false;
                logout();
                return;

            case R.id.iv_logout:

                // Cancel only closes the dialog; the session flag is cleared only on confirm.
                DialogHelper.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {

                        dialog.dismiss();

                        SessionManager.loggedIn = false;

                        logout();

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                        dialog.dismiss();

                    }
                });
                return;
            case R.id.iv_setting:

                // Opens the TV settings app by component when it is installed; otherwise the
                // generic settings action is used. The new-task flag applies only to the component
                // intent.
                if (CommonUtils.isAppInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }

                break;

            case R.id.iv_wifi:
                // Opens the platform Wi-Fi settings screen through its standard action.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

                break;
            case R.id.iv_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "catch_up");
                break;
            case R.id.iv_radio:
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "radio_streams");
                // Radio starts its own activity and returns, so the shared startActivity call at
                // the end is skipped.
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                return;
            default:
                return;
        }
        // Reached only by the cases that break, each of which assigned intent.
        startActivity(intent);
    }

    /**
     * With stored credentials, opens the details screen, behind a parental PIN dialog when the
     * item has parental control set. Without credentials, the item plays at once with the player
     * chosen from preferences.
     */
    public void openVodDetails(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> items, int position, String player) {
        BaseModel mediaModel = items.get(position);
        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {

            CommonUtils.log("pac123_", String.valueOf(context));
            CommonUtils.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));

            boolean isParentalLockAllow = false;
            // Only VodModel and SeriesModel carry the parental flag; every other item type opens
            // without the dialog.
            if (mediaModel instanceof VodModel) {
                isParentalLockAllow = ((VodModel) mediaModel).isParental_control();
            } else if (mediaModel instanceof SeriesModel) {
                isParentalLockAllow = ((SeriesModel) mediaModel).isParental_control();
            }

            if (isParentalLockAllow) {
                DialogHelper.showParentalDialog(context, new DialogCallbacks.ParentalDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {

                    }

                    @Override
                    public void onUnlock(Dialog dialog) {
                        Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("media_model", items.get(position));
                        intent.putExtra("adapterpos", position);
                        context.startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", items.get(position));
                intent.putExtra("adapterpos", position);
                context.startActivity(intent);
            }
        } else {
            // Falls back to the default player key when the item is neither a VodModel nor a
            // SeriesModel.
            String itemPlayer = RequestKeys.DEFAULT_PLAYER;
            if (mediaModel instanceof VodModel) {
                itemPlayer = MyApplication.getInstance().getPrefManager().getMoviePlayer();
            } else if (mediaModel instanceof SeriesModel) {
                itemPlayer = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
            }
            AppUtils.playMedia(context, connectionInfoModel, mediaModel, itemPlayer, null, false);
        }

    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Hands the connection and remote config to the shared logout routine.
        AppUtils.logout(dashboardActivity, connectionInfoModel, remoteConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteChangedEvent favoriteChanged) {
        if (!dashboardActivity.isDestroyed()) {
            fetchVodList();
        }
    }

}

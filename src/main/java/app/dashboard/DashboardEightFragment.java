/*
 * Builds one dashboard screen: it fills the tiles and header icons, picks which icons show from
 * the remote config and login mode, shows the account's expiry date and an optional ticker, and
 * plays a live channel preview in a TextureView. onCreateView binds the views, then the data, then
 * starts the radio lookup. Each onResume calls loadChannelAt: its background step picks a channel
 * and builds a URL, and its post step hands that URL to playMedia. Player errors raise retryCount
 * and try the next channel of the first group, while paused and mediaPrepared keep start and pause
 * calls in step with the lifecycle. Every click goes through onClick, which switches on view id.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galaxytp.iptv.purple.R;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.SevenDashboardTextView;

import java.util.ArrayList;
import java.util.List;

import core.session.SessionManager;
import core.tasks.BackgroundTask;
import app.database.ApiClient;
import app.utils.AppUtils;
import app.utils.DialogCallbacks;
import app.utils.DialogHelper;
import app.utils.FocusScaleListener;
import app.common.AppConstants;
import app.common.CommonUtils;
import app.common.RequestKeys;

/**
 * The class is its own OnClickListener, so a single switch on view id in onClick handles every
 * tile and icon registered in bindViews and playMedia.
 */
@SuppressWarnings({"deprecation","Annotator"})
public class DashboardEightFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardEightFrag";
    // Bundle keys shared by newInstance and onCreate; both sides must use the same constants or
    // the arguments read back as null.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String argParam1;
    private String argParam2;
    private SevenDashboardTextView liveTvView;
    private SevenDashboardTextView moviesView;
    private SevenDashboardTextView seriesView;
    private SevenDashboardTextView epgView, recentView, favouriteView, settingsView, vpnView, searchView,
            appListView, refreshDataView, catchUpView;
    private ImageView wifiIcon, logoutIcon, switchAccountIcon,
            settingIcon, radioIcon, reminderIcon;
    private ImageView lockAppListIcon, appListIcon;
    private ImageView logoView;
    private TextView expireDateView, accountNameView, tickerTitleView,noContentView;
    private MarqueeView tickerMarquee;
    private RelativeLayout tickerLayout;
    private FrameLayout playerFrame;
    private ProgressBar progressBar;
    private TextureView textureView;
    private ImageView refreshIcon;
    private ImageView searchIcon;
    private SevenDashboardTextView multiScreenView;
    private SevenDashboardTextView recordingView;
    // Cast from getActivity in onCreate. Nearly every method uses it as Context, string source and
    // launcher, so hosting this fragment in any other activity fails at that cast.
    private DashBoardActivity dashboardActivity;
    private ModelNotifications notifications;
    // Channel chosen by the most recent loadChannelAt run. The player-frame click passes it to the
    // full-screen screen and does nothing while it is null.
    private LiveChannelWithEpgModel currentChannel;
    // Created fresh in bindViews and released in onDestroy. Every channel load reuses this one
    // instance through reset.
    private MediaPlayer mediaPlayer;
    // True only after onPrepared has started playback. Each load's pre step clears it, so onPause
    // never pauses a player that is still preparing.
    private boolean mediaPrepared = false;
    // Set by onPause and cleared by onResume. onPrepared reads it so that a stream which finishes
    // preparing while the fragment is paused is not started.
    private boolean paused = false;
    // Copied from the activity's static connectionInfoModel in onCreateView. A null value skips
    // both the expiry lookup and the preview.
    private ConnectionInfoModel connectionInfo;
    private LinearLayout accountLayout, playlistLayout;
    private RemoteConfigModel remoteConfig;
    // Position in the first channel group to try next. It starts at 0, which means the last-played
    // channel, and only grows, once per player error. onResume reloads at its current value rather
    // than starting over.
    private int retryCount = 0;
    // Becomes true only when loadRadioChannels finds at least one radio channel.
    public boolean radioAvailable = false;
    // Set by switchProfile before logging out, so the player error listener stops starting new
    // channel loads.
    public boolean switchingProfile = false;
    // Replaced as a whole by the background result of loadRadioChannels and may become null if
    // that lookup returns null.
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    public DashboardEightFragment() {
    }

    // Stores both strings in the argument bundle, so they survive fragment recreation and onCreate
    // can read them back.
    public static DashboardEightFragment newInstance(String param1, String param2) {
        DashboardEightFragment fragment = new DashboardEightFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateView, because bindViews and bindData use
        // dashboardActivity for strings, resources and image loading.
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_dashboard_eight, container, false);
        // Order matters: bindViews looks up the views that bindData and the radio task write to,
        // so it must run first.
        bindViews(view);
        bindData();
        // Runs asynchronously. The radio icon is made visible only from this task's result, after
        // the view has already been returned.
        loadRadioChannels();
        return view;
    }

    // Fills the header: logo, account name, icon visibility, expiry date and ticker. Icon
    // visibility is decided by a chain of checks in which later ones overwrite earlier ones.
    private void bindData() {
        AppUtils.loadImage(dashboardActivity, "app_logo", logoView, R.drawable.logo_wide);
        // Cached for bindTicker, loadExpiryDate, shareRecordings and the click handlers. When it
        // is null, the config-based checks below are skipped and the app-name choice stands.
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager()
                .getAppName();


        // Default account icon from the stored app name: a matching name shows switch-account and
        // hides logout, any other name does the reverse. When a config exists, the checks below
        // overwrite this.
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Reads the activity's static model directly instead of the local copy. Both hold the same
        // reference taken in onCreateView.
        if (DashBoardActivity.connectionInfoModel != null)
            accountNameView.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        else
            accountNameView.setText(dashboardActivity.getString(R.string.unknown));


        // Order sets the outcome here. The getModeXstreamOrM3u test first chooses logout or
        // switch, then an enabled multi-profile setting forces switch back on. For example, mode
        // true plus multi-profile on ends with switch visible and logout gone.
        if (remoteConfig != null) {

            if (remoteConfig.getRemind_me())
                reminderIcon.setVisibility(View.VISIBLE);
            else
                reminderIcon.setVisibility(View.GONE);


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

            remoteConfig.isShowAppList();
            // The private-menu flag alone decides whether the locked app-list icon shows.
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

        }


        // Code-login connections carry their server info as JSON on the connection itself, so the
        // expiry is read here on the spot. Other connections fetch stored user info in
        // loadExpiryDate.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    String codelogindata = connectionInfo.getCodelogindata();
                    // Malformed JSON or a non-numeric expiry throws into the catch below, which
                    // shows N/A. A JSON with no user info or no expiry shows N/A through the else
                    // branches.
                    ModelServerinfo modelServerinfo = gson.fromJson(codelogindata, ModelServerinfo.class);

                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null
                                && modelServerinfo.getUserInfo().getExpDate() != null) {

                            // The seconds value is multiplied by 1000L in long arithmetic before
                            // formatting. For example, "100" becomes 100000 ms, and large second
                            // counts do not overflow int.
                            String expirydate = modelServerinfo.getUserInfo().getExpDate();

                            // expiry date is given in seconds
                            String expiryText = CommonUtils.formatDate(Long.parseLong(expirydate) * 1000L, "dd MMM yyyy");

                            expireDateView.setText(expiryText);
                            Log.e(TAG, "bindData: exp date: "+ expiryText );
                        } else {
                            expireDateView.setText("N/A");
                        }

                    } else {
                        expireDateView.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateView.setText("N/A");
                }
            } else {
                loadExpiryDate();
            }
        }


        // Runs last because it reads remoteConfig, which is assigned at the top of this method.
        bindTicker();

    }

    // Looks up every view, creates the media player and its surface hook, labels the tiles, and
    // registers focus-scale and click listeners. It must run before bindData, which writes to
    // these views.
    private void bindViews(View view) {
        liveTvView = view.findViewById(R.id.ll_livetv);
        moviesView = view.findViewById(R.id.ll_movies);
        seriesView = view.findViewById(R.id.ll_series);
        epgView = view.findViewById(R.id.ll_epg);
        vpnView = view.findViewById(R.id.ll_vpn);
        recentView = view.findViewById(R.id.ll_recent);
        favouriteView = view.findViewById(R.id.ll_favourite);
        settingsView = view.findViewById(R.id.ll_settings);
        catchUpView = view.findViewById(R.id.ll_catch_up);
        recordingView = view.findViewById(R.id.ll_recording);
        multiScreenView = view.findViewById(R.id.ll_multi_screen);
        searchView = view.findViewById(R.id.ll_search);
        appListView = view.findViewById(R.id.ll_app_list);
        refreshDataView = view.findViewById(R.id.ll_refreshdata);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameView = view.findViewById(R.id.tv_account_name);
        tickerTitleView = view.findViewById(R.id.txt_tickertitle);
         noContentView = view.findViewById(R.id.txt_no_content);
         // The no-content message starts hidden. playMedia shows it only when no URL is found or
         // player setup throws.
         noContentView.setVisibility(View.GONE);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        expireDateView = view.findViewById(R.id.tv_expire_date);
        logoView = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);

        progressBar = view.findViewById(R.id.progressBar_player);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        // The player is created before any surface exists. The texture callback attaches the
        // surface once it is available, so a stream may start preparing before video has anywhere
        // to draw. A recreated view releases the previous view's player.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // The video output is bound lazily: until this callback fires, the player has no Surface,
        // so audio and preparation can proceed without picture.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    Surface surface1 = new Surface(surface);
                    mediaPlayer.setSurface(surface1);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Each tile gets a label, centered gravity, an icon and one shared icon size. getDimension
        // returns float pixels, and the int cast truncates the fraction.
        liveTvView.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setContent(dashboardActivity.getString(R.string.str_dashboard_series), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnView.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListView.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataView.setContent(dashboardActivity.getString(R.string.str_refresh), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.ic_refresh_fullwhite_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgView.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteView.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(dashboardActivity.getString(R.string.str_search), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // The same 1.7f focus-scale listener is applied to every header icon, including the
        // reminder and radio icons set above.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // All click listeners point to this fragment, and onClick tells them apart by id.
        // playMedia later re-registers the player frame or clears it, depending on whether a URL
        // was found.
        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshDataView.setOnClickListener(this);

        // Gives the live TV tile initial focus, so key navigation starts there.
        liveTvView.requestFocus();
    }

    // Reads the stored notifications JSON. Gson returns null for a null or empty string, so the
    // ticker row shows only when the JSON parses, a config exists and its dashboard-ticker flag is
    // on. In every other case the row is hidden.
    private void bindTicker() {
        Gson gson = new Gson();
        String notifications = MyApplication.getInstance().getPrefManager().getNotifications();
        this.notifications = gson.fromJson(notifications, ModelNotifications.class);
        if (this.notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleView.setText(this.notifications.getTitle());
            tickerMarquee.setText(this.notifications.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so that a prepare finishing while paused does not start playback.
        paused = true;
        // Only a started stream can be paused; pausing one that is still preparing is an error.
        if (mediaPlayer != null && mediaPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        try {
            // Restarts the preview on every resume, at retryCount, so channels that already failed
            // are not tried again. Any exception thrown while starting the load is swallowed.
            if (connectionInfo != null) loadChannelAt(retryCount);
        } catch (Exception ex) {
        }
    }

    // Picks the channel for position index and starts it. The pre step shows the spinner and
    // clears mediaPrepared, the background step queries the live lists and builds streamUrl, and
    // the post step passes streamUrl, possibly null, to playMedia.
    @SuppressLint("StaticFieldLeak")
    private void loadChannelAt(final int index) {
        new BackgroundTask<Void, Void>() {
            // Written by doInBackground and read by onPostExecute. It stays null when no channel
            // or stream model is found, which makes playMedia show the no-content message.
            String streamUrl = null;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                mediaPrepared = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Live channel groups for this connection. Only the first group's category name is
                // used below.
                List<LiveChannelModel> groups = ApiClient.getInstance(dashboardActivity)
                        .getLiveChannels(connectionInfo.getUid(), true, "live");

                // The last-played channel is fetched on every run but is used only when index is
                // 0.
                LiveChannelWithEpgModel channel = ApiClient.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());


                // A last-watched channel is tried first, at index 0; each retry takes the next
                // position of the first group.
                if (channel == null || index > 0) {
                    // fall back to the channel at the given position in the first group
                    if (groups != null && !groups.isEmpty()) {
                        String groupId = groups.get(0).getCategory_name();

                        List<LiveChannelWithEpgModel> groupList = ApiClient.getInstance(dashboardActivity).getChannelsWithEpg(
                                connectionInfo.getUid(),
                                groupId);

                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(groupList));
                        // Bounds check on the requested position. For example, in a group of three
                        // channels, index 2 picks the third channel and index 3 sets
                        // currentChannel to null, so playback ends in the no-content state.
                        if (groupList != null && groupList.size() > index) {
                            currentChannel = groupList.get(index);
                        } else {
                            currentChannel = null;
                        }

                    }
                } else {
                    // Index 0 with a last-played channel reuses that channel and ignores the
                    // groups.
                    currentChannel = channel;
                }

                // Each early return leaves streamUrl null, so the post step shows no content.
                if (currentChannel == null) return null;
                LiveChannelModel live_tv_channel = currentChannel.getLiveTVModel();
                if (live_tv_channel == null) return null;

                String stream_id = live_tv_channel.getStream_id();
                // A stream id that already contains "http" is used as the full URL. Otherwise a
                // URL is built from the connection with stream type live and file type ts.
                if (stream_id.contains("http")) {
                    streamUrl = live_tv_channel.getStream_id();
                } else {
                    String fileType = "ts";
                    String streamType = "live";

                    streamUrl = AppUtils.buildStreamUrl(dashboardActivity
                            , connectionInfo, streamType,
                            live_tv_channel.getStream_id(), fileType);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs after the background step, so playMedia sees the streamUrl that step set.
                playMedia(streamUrl);
            }
        }.execute();
    }

    // Fetches stored user info for the connection, or for its parent profile when useParentProfile
    // says so, and shows the expiry. When no user info is found, nothing is written and the label
    // keeps its current text.
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig))
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                else
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getUid());

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(userInfo!=null){
                    try {
                        // A blank or missing expiry means unlimited. A numeric value is seconds,
                        // multiplied by 1000L to get milliseconds before formatting. A non-numeric
                        // value throws NumberFormatException and shows N/A.
                        expiryText = (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase(""))
                                ? CommonUtils.formatDate(
                                Long.parseLong(userInfo.getExpiry_date()) * 1000L,
                                "dd MMM yyyy")
                                : dashboardActivity.getString(R.string.str_unlimited);
                    } catch (NumberFormatException e) {
                        expiryText = "N/A";
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiryText));

                    // An empty formatted result also falls back to the unlimited text.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateView.setText(expiryText);
                    } else {
                        expireDateView.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }

                }

            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = ApiClient.getInstance(dashboardActivity)
                        .getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs after the background step has replaced radioChannels, so the checks see the
                // fresh result.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        radioAvailable = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    radioAvailable = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }


            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        // Delegates to the shared helper with the current connection and a type string; the
        // callers here pass live, movie or series.
        CommonUtils.openCategory(dashboardActivity, connectionInfo, type);
    }

    // Opens the recording list in a separate plugin app. If the plugin package is not installed,
    // the settings screen opens at the recording-plugin page instead. Otherwise an explicit send
    // intent is built for each matching plugin activity and offered through a chooser.
    private void shareRecordings() {

        if (!CommonUtils.isAppInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            Intent settingsIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            settingsIntent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            settingsIntent.putExtra("req_tag", 12);
            settingsIntent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(settingsIntent);
        } else {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");

            // Lists every activity that accepts ACTION_SEND with any MIME type. Only those whose
            // package name contains the plugin package are kept below.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);


            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);


                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent targetedShareIntent = new Intent();

                    // An explicit component plus setPackage further down pins each intent to that
                    // exact plugin activity.
                    ComponentName comp = new ComponentName(packageName, ri.activityInfo.name);
                    targetedShareIntent.setComponent(comp);
                    targetedShareIntent.setAction(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");

                    // The plugin receives the config and a ColorModel as JSON strings in a nested
                    // bundle under showrecordinglist, plus top-level extras for the caller's
                    // package, the OTG flag and the recording path.
                    Gson gson = new Gson();
                    String remoteConfigJson = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();

                    ColorModel colorModel = new ColorModel();

                    // Colors are resolved to int values here, so the plugin receives concrete
                    // colors rather than this app's resource ids.
                    int unselected_btn = dashboardActivity.getResources().getColor(R.color.unselected_btn_color);
                    int unselected_categoryList_color = dashboardActivity.getResources().getColor(R.color.unselected_categoryList);
                    int selected_color = dashboardActivity.getResources().getColor(R.color.selected_color);
                    int focused_selected_color = dashboardActivity.getResources().getColor(R.color.focused_selected_color);
                    int selected_categoryList = dashboardActivity.getResources().getColor(R.color.selected_categoryList);
                    int secondary_text_color = dashboardActivity.getResources().getColor(R.color.secondary_text_color);
                    int color_dialog_bg = dashboardActivity.getResources().getColor(R.color.color_dialog_bg);
                    int tab_selected = dashboardActivity.getResources().getColor(R.color.tab_selected);
                    int focused_color = dashboardActivity.getResources().getColor(R.color.focused_color);

                    colorModel.setUnselected_btn_color(unselected_btn);
                    colorModel.setUnselected_categoryList(unselected_categoryList_color);
                    colorModel.setSelected_color(selected_color);
                    colorModel.setFocused_selected_color(focused_selected_color);
                    colorModel.setSelected_categoryList(selected_categoryList);
                    colorModel.setSecondary_text_color(secondary_text_color);
                    colorModel.setColor_dialog_bg(color_dialog_bg);
                    colorModel.setTab_selected(tab_selected);
                    colorModel.setFocused_color(focused_color);

                    String colorModelString = gson.toJson(colorModel);

                    bundle.putString("colorModelforrecording", colorModelString);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson
                    );

                    bundle.putString("reqtype", "showrecordinglist");

                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    targetedShareIntent.putExtra("showrecordinglist", bundle);

                    targetedShareIntent.putExtra("pkgname", dashboardActivity.getPackageName());
                    targetedShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetedShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    targetedShareIntent.setPackage(packageName);
                    targetedShareIntents.add(targetedShareIntent);

                }
            }

                // With no matching activity, nothing is launched and only a console line is
                // printed.
                if (targetedShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    // The first targeted intent becomes the chooser's main intent and the rest go
                    // in EXTRA_INITIAL_INTENTS; removing it first keeps it from being listed
                    // twice. With one match, the array is empty.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    dashboardActivity.startActivity(chooserIntent);
                }

        }
    }

    // Starts asynchronous playback of url on the shared player. When url is null or empty, it
    // shows the no-content state and makes the frame unclickable.
    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));
        if (url != null && !url.equalsIgnoreCase("")) {
            try {
                // reset returns the player to idle, so a new data source can be set even if a
                // previous stream was playing or had failed.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(url));
                // prepareAsync returns at once. The prepared, error and info listeners set below
                // report the outcome, and the spinner stays up until prepare or buffering end
                // hides it.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.GONE);
                // Re-registers the frame click, undoing the null listener set when a previous load
                // found no URL.
                playerFrame.setOnClickListener(this);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the fragment paused during preparation, playback is not started and
                        // mediaPrepared stays false. The next onResume loads the channel again.
                        if (!paused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            mediaPrepared = true;
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // move on to the next channel unless the profile is being switched
                        retryCount++;
                        if (!switchingProfile) {
                            loadChannelAt(retryCount);
                        }
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Only buffering start and end are acted on, toggling the spinner.
                        // Returning false leaves every info code unconsumed.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            } catch (Exception ex) {
                // Failures thrown by reset, setDataSource or prepareAsync land here, hide the
                // spinner and show the no-content message.
                ex.printStackTrace();
                progressBar.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "playMedia: url is null");
            noContentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Clearing the listener stops the frame from opening full screen when no channel is
            // playing.
            playerFrame.setOnClickListener(null);
        }
    }

    // Raises switchingProfile before handing off, so the error listener stops starting channel
    // loads from this point on.
    @SuppressLint("StaticFieldLeak")
    private void switchProfile() {
        switchingProfile = true;
        AppUtils.logout(dashboardActivity, connectionInfo,remoteConfig);
    }

    // Dispatches by view id. Most cases open another screen with connectionInfoModel as an extra.
    // Intents to SettingsFragmentActivity carry a req_name key and a req_tag number that always
    // travel together.
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list" );

                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.ll_livetv:
                openCategory("live");
                break;

            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;

            case R.id.ll_series:
                openCategory("series");
                break;

            case R.id.fl_player:
                // Nothing to open before the first channel is found.
                if (currentChannel == null) break;
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentChannel);
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(intent);
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);

                break;
            case R.id.ll_vpn:
                // A user without a subscription, with in-app subscriptions on and a ready rewarded
                // ad, sees the ad dialog instead. The method returns before the VPN check.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                    return;
                }
                // With no config, or with VPN off, only a no-permission toast is shown.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
            // The refresh icon and the refresh tile share one target.
            case R.id.ll_refreshdata:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                intent.putExtra("connectionInfoModel", connectionInfo);
                dashboardActivity.startActivity(intent);

                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case R.id.iv_setting:
                // Prefers the TV settings app's main screen when that package is installed.
                // Otherwise it falls back to the generic system settings action.
                if (CommonUtils.isAppInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(
                            "com.android.tv.settings",
                            "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }

                startActivity(intent);

                break;
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);

                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first, while switch-account below acts at once.
                // Both clear SessionManager.loggedIn before calling switchProfile.
                DialogHelper.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                SessionManager.loggedIn = false;
                                switchProfile();

                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.iv_switch_account:
                SessionManager.loggedIn = false;
                switchProfile();
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_radio:
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;
            case R.id.llplaylist:
                // The prompt uses the same getModeXstreamOrM3u rule that chooses the header icons, so
                // the wording matches the visible action.
                String msg = CommonUtils.getModeXstreamOrM3u(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?";


                // Yes clears the login flag and switches profile. No changes nothing.
                DialogHelper.showOptionDialog(dashboardActivity, msg
                        , new DialogCallbacks.DialogOptionCallback() {
                            @Override
                            public void onYes(Dialog dialog) {
                                SessionManager.loggedIn = false;
                                switchProfile();
                            }

                            @Override
                            public void onNo(Dialog dialog) {

                            }
                        });
                break;
            case R.id.ll_recording:
                // Either opens the plugin settings page or the recording chooser; see
                // shareRecordings.
                shareRecordings();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_catch_up:
                // Catch-up depends on the config check. When it fails, the same no-permission
                // toast as VPN is shown.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player created in bindViews. A released MediaPlayer cannot be used again,
        // which is why bindViews always creates a new one.
        if (mediaPlayer != null) mediaPlayer.release();
    }
}

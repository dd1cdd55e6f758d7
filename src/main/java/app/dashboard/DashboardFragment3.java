/*
 * Builds a TV-style home screen: a grid of menu tiles and icons, an account name and expiry date,
 * an optional news ticker, and a live channel preview that plays in a TextureView through
 * MediaPlayer. onCreateView runs bindViews, which creates the player and wires the views, then
 * bindData, which decides what is visible from the remote config and stored preferences and starts
 * the preview, and then loadRadioChannels. The preview channel is picked on a BackgroundTask and
 * handed to playMedia on the UI thread. A playback error raises errorCount and picks again at that
 * position, unless a logout has set playlistResetPending. onPause and onResume pause the player
 * and reload the preview, and onClick routes every tap by view id to another screen.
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
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.purple.iptv.player.views.MastermindDashboardTextView;

import java.util.ArrayList;
import java.util.List;

import app.database.ApiClient;
import app.utils.AppUtils;
import app.utils.DialogCallbacks;
import app.utils.DialogHelper;
import app.utils.FocusScaleListener;
import app.common.AppConstants;
import app.common.CommonUtils;
import app.common.RequestKeys;
import core.session.SessionManager;
import core.tasks.BackgroundTask;

/**
 * One click handler, this fragment itself, serves every tile and icon and tells them apart by view
 * id in onClick. The fragment only works inside DashBoardActivity, because onCreate casts the host
 * to that class.
 */
public class DashboardFragment3 extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "DashboardSixFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String KEY_PARAM1 = "param1";
    private static final String KEY_PARAM2 = "param2";
    /**
     * Replaced on a background thread by loadRadioChannels; only whether it is null or empty is
     * read, to decide on the radio icon.
     */
    private List<LiveChannelModel> channelList = new ArrayList<>();

    /**
     * Taken from the arguments bundle in onCreate; both stay null when the fragment was built
     * without arguments.
     */
    private String firstArg;
    private String secondArg;

    private MastermindDashboardTextView liveTvView;
    private MastermindDashboardTextView moviesView;
    private MastermindDashboardTextView seriesView;
    private MastermindDashboardTextView epgView;
    private MastermindDashboardTextView vpnView;
    private MastermindDashboardTextView recentView;
    private MastermindDashboardTextView favouriteView;
    private MastermindDashboardTextView settingsView;
    private ImageView refreshIcon;
    private ImageView wifiIcon;
    private TextView expireDateText;
    private MastermindDashboardTextView catchUpView;
    private ImageView logoutIcon;
    private ImageView appLogoImage;
    private MastermindDashboardTextView recordingView;
    private MastermindDashboardTextView multiScreenView;
    private TextView accountNameText;
    private ImageView switchAccountIcon;
    private ImageView reminderIcon;
    private ImageView searchIcon;
    private ImageView settingsIcon;

    /**
     * The host activity, set in onCreate and used as the Context for strings, resources, intents
     * and database calls, so bindViews and bindData depend on onCreate having run first.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * A snapshot of the activity's static connection model, taken once in onCreate;
     * loadCurrentChannel and loadExpireDate call methods on it from a background thread, so a
     * channel load needs it non-null.
     */
    private ConnectionInfoModel connectionInfo;
    private MastermindDashboardTextView searchView;
    /**
     * Set at the start of bindData and null when the application has no config; bindTicker and
     * onClick read it, so they see null until bindData has run.
     */
    private RemoteConfigModel remoteConfig;
    private ImageView appListIcon;
    private MastermindDashboardTextView appListView;
    private MastermindDashboardTextView accountView;
    private ImageView lockAppListIcon;
    /**
     * True only after onPrepared has started playback; onPreExecute clears it for each new load,
     * and onPause pauses only when it is set.
     */
    private boolean playerReady = false;
    /**
     * One player per inflated view, created in bindViews and shared by the surface listener,
     * playMedia and the lifecycle callbacks.
     */
    private MediaPlayer mediaPlayer;
    private FrameLayout playerFrame;
    private TextureView textureView;
    private ProgressBar progressBar;
    /**
     * Set by onPause and cleared by onResume; onPrepared reads it so that a stream that finishes
     * preparing while the screen is paused is left prepared but not started.
     */
    private boolean paused = false;
    /**
     * Starts at 0 and grows by one on each playback error. It is the position passed to the next
     * channel load, and onResume passes it too, so after two errors a resume asks for position 2
     * of the category.
     */
    private int errorCount = 0;
    /**
     * Written by loadCurrentChannel on a background thread and read by the fullscreen click; it
     * keeps the last pick even when that channel failed to play.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Set by loadRadioChannels after its query finishes, so it reads false until then.
     */
    public boolean hasRadioChannels = false;
    private ImageView radioIcon;
    /**
     * Set by resetLastLoginPlaylist before logging out; while it is true, a playback error no
     * longer starts another channel load.
     */
    public boolean playlistResetPending = false;
    private MastermindDashboardTextView refreshView;
    private TextView noContentText;
    private RelativeLayout tickerLayout;
    /**
     * The ticker content parsed in bindTicker from the stored notification JSON.
     */
    private ModelNotifications notifications;
    private TextView tickerTitleText;
    private MarqueeView tickerMarquee;

    public DashboardFragment3() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle rather than in fields, so they are still there
     * when the system recreates the fragment with the empty constructor.
     */
    public static DashboardFragment3 newInstance(String param1, String param2) {
        DashboardFragment3 fragment = new DashboardFragment3();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM1, param1);
        args.putString(KEY_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is attached to any other activity.
        dashboardActivity = (DashBoardActivity) getActivity();
        // Only this copy is kept. bindData's account name and the fullscreen intent read the
        // static field again, so they can differ from connectionInfo if the activity replaces it
        // later.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (connectionInfo != null) {
            Log.e(LOG_TAG, "onCreate: connectionInfoModel" + connectionInfo.toString());
        }
        // Null when the fragment was created with new rather than newInstance.
        if (getArguments() != null) {
            firstArg = getArguments().getString(KEY_PARAM1);
            secondArg = getArguments().getString(KEY_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_six, container, false);
        // The order matters: bindData writes into views found by bindViews and starts playback on
        // the player bindViews creates, and loadRadioChannels later shows radioIcon, which
        // bindViews also finds.
        bindViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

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
        accountView = view.findViewById(R.id.ll_account);
        refreshView = view.findViewById(R.id.ll_refresh_data);

        noContentText = view.findViewById(R.id.txt_no_content);
        // Stays hidden until playMedia has no URL to play or fails to set one up.
        noContentText.setVisibility(View.GONE);

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoImage = view.findViewById(R.id.app_logo);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);

        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);

        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);
        // A player is created each time the view is built; the previous view's one is released
        // here, the last one in onDestroy.
        if (mediaPlayer != null) mediaPlayer.release();
        // A fresh player in the idle state, which is the state setDataSource needs.
        mediaPlayer = new MediaPlayer();

        // The picture needs a Surface, which only exists once the texture is ready. Audio can
        // start before that, and the video appears once this callback attaches the surface.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (mediaPlayer != null) {
                    // Wraps the texture in a Surface that the player draws its frames into.
                    Surface surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        // Tiles whose last argument is 0 pass no dimension; the others pass a dimension resource
        // that getDimension returns in pixels as a float, and the int cast drops any fraction, so
        // 26.5 becomes 26.
        liveTvView.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), 15, R.drawable.new_ic_tv, 0);
        moviesView.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies, 0);
        seriesView.setContent(dashboardActivity.getString(R.string.str_dashboard_series), 15, R.drawable.new_ic_series, 0);
        vpnView.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListView.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgView.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), 15, R.drawable.new_ic_history,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        favouriteView.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        settingsView.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpView.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), 17, R.drawable.new_ic_recording,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(dashboardActivity.getString(R.string.str_search), 15, R.drawable.ic_search_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        accountView.setContent(dashboardActivity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshView.setContent(dashboardActivity.getString(R.string.settings_refresh_data), 15, R.drawable.ic_refresh_white_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        // The radio icon keeps its layout visibility here; loadRadioChannels shows it once the
        // query finds at least one channel.
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        appListView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // The preview frame starts clickable; playMedia removes this listener when there is no URL
        // and sets it again when there is one.
        playerFrame.setOnClickListener(this);

        // Gives the live TV tile the first focus when the view is built.
        liveTvView.requestFocus();

    }

    /**
     * Shows the ticker only when both a parsed notification and a config that enables the
     * dashboard ticker are present. It relies on bindData having set remoteConfig first.
     */
    private void bindTicker() {
        final Gson gson = new Gson();
        String notificationData = MyApplication.getInstance().getPrefManager().getNotifications();
        notifications = gson.fromJson(notificationData, ModelNotifications.class);

        // Gson returns null for a null or empty string, and that hides the ticker, as does a
        // remote config that is not loaded.
        if (notifications == null || remoteConfig == null || !remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.GONE);
        } else {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Scrolling starts only after the message text is set.
            tickerMarquee.startScroll();
        }
    }

    /**
     * Settles which of switch account and logout is visible in layers, and each later check
     * overrides the earlier ones: the stored app name, then the config's login mode, then
     * multi-profile, then the parent-profile sub-profile. For example, with a config in
     * Xstream/M3U mode and multi-profile on, the mode check shows logout, but the multi-profile
     * check turns it back to switch account. It then fills the expiry date and account name, shows
     * the ticker and starts the preview.
     */
    private void bindData() {
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogoImage, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String portal = MyApplication.getInstance().getPrefManager().getAppName();
        // A case-insensitive match on one fixed app name shows switch account and hides logout;
        // any other name, or none, does the reverse. A non-null remote config overrides this
        // choice below.
        if (portal != null && portal.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Without a remote config the reminder icon stays hidden.
        if (remoteConfig != null && remoteConfig.getRemind_me()) {
            reminderIcon.setVisibility(View.VISIBLE);
        } else {
            reminderIcon.setVisibility(View.GONE);
        }

        // Reads the static model, not the snapshot taken in onCreate.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowAppList()) {
                appListView.setVisibility(View.VISIBLE);
            } else {
                appListView.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Reached only with a config, and it overrides the app-name choice above.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Multi-profile wins over the mode check above, whatever mode the config names.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // With no connection model the expiry text keeps whatever the layout gives it. Code logins
        // hold their server data as JSON on the model and are parsed here at once; other logins
        // fetch their user info from the database asynchronously.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    final Gson gson = new Gson();
                    final ModelServerinfo data = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (data != null) {
                        if (data.getUserInfo() != null && data.getUserInfo().getExpDate() != null) {
                            // The expiry is stored in seconds and formatDate gets milliseconds, so
                            // "1700000000" becomes 1700000000000. A non-numeric value throws
                            // NumberFormatException, which the catch below turns into N/A.
                            long codeservertime = Long.parseLong(data.getUserInfo().getExpDate()) * 1000;
                            String expireDate = CommonUtils.formatDate(codeservertime, "dd MMM yyyy");
                            expireDateText.setText(expireDate);
                            Log.e(LOG_TAG, "bindData: exp date: " + expireDate);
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
                loadExpireDate();
            }
        }

        // This check reads the activity's remoteConfigModel field, not the remoteConfig set above.
        // A sub-profile name replaces the account name and forces switch account on.
        if (AppUtils.useParentProfile(dashboardActivity.remoteConfigModel)) {
            if (connectionInfo != null && connectionInfo.getSub_profile_name()!=null) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            }
        }

        // A TextView only runs a marquee while it is selected, so this lets a long account name
        // scroll if the layout asks for marquee ellipsizing.
        accountNameText.setSelected(true);

        // Called after remoteConfig is set, which bindTicker depends on.
        bindTicker();
        // On the first build errorCount is 0, so the last played channel is tried first.
        loadCurrentChannel(errorCount);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadCurrentChannel(final int position) {
        new BackgroundTask<Void, Void>() {
            String streamUrl;
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the query and shows the spinner until the player
                // prepares or gives up.
                progressBar.setVisibility(View.VISIBLE);
                playerReady = false;
            }

            @Override
            public Void doInBackground(Void... voids) {

                // The live list is read on every call, even when the last played channel is used,
                // but only its first element's category is needed.
                List<LiveChannelModel> liveChannelList = ApiClient.getInstance(dashboardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastChannel = ApiClient.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());
                // A last played channel is tried first, at position 0. After an error the
                // category fallback uses the error count.
                if(lastChannel==null || position > 0) {
                // no last played channel: take the one at this position in the first channel's category
                if (liveChannelList !=null && !liveChannelList.isEmpty()) {
                    List<LiveChannelWithEpgModel> liveChannelWithEpgModels = ApiClient.getInstance(dashboardActivity).getChannelsWithEpg(connectionInfo.getUid(), liveChannelList.get(0).getCategory_name());
                    CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelWithEpgModels));
                    // A position past the end of the category list leaves no channel, and the
                    // retries end with the no-content text.
                    if (liveChannelWithEpgModels!=null && liveChannelWithEpgModels.size() > position) {
                        // Position 2, for example, gives the third channel of that category.
                        currentChannel = liveChannelWithEpgModels.get(position);
                    } else {
                        currentChannel = null;
                    }
                }
                } else {
                    currentChannel = lastChannel;
                }
                // A channel without a live model leaves streamUrl null, the same as no channel.
                if(currentChannel!=null) {
                    LiveChannelModel liveChannelModel = currentChannel.getLiveTVModel();
                    if(liveChannelModel!=null){
                        String url = liveChannelModel.getStream_id();
                        // A stream id that already contains "http" is used as a full URL;
                        // otherwise a live URL with a "ts" extension is built from the connection
                        // and the id.
                        if (url.contains("http")){
                            streamUrl = liveChannelModel.getStream_id();
                        }else{
                            streamUrl = AppUtils.buildStreamUrl(dashboardActivity, connectionInfo, "live", liveChannelModel.getStream_id(), "ts");
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void v) {
                super.onPostExecute(v);
                // Runs on the UI thread, where the player and its views may be touched.
                playMedia(streamUrl);
            }
        }.execute();
    }

    /**
     * Plays a URL in the preview, or shows the no-content text when there is none. Each call
     * replaces the current stream: reset returns the player to idle from any state, which is what
     * setDataSource needs. Preparation is asynchronous, and the listeners set right after
     * prepareAsync are already in place when the player delivers its callbacks on this thread's
     * looper.
     */
    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));

        // A null or empty URL, or no player, takes the no-content branch.
        if (url != null && !url.equalsIgnoreCase("") && mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                noContentText.setVisibility(View.GONE);
                // Makes the frame clickable again after an earlier no-URL call removed its
                // listener.
                playerFrame.setOnClickListener(this);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // When the fragment is paused, the player stays prepared but is not
                        // started, and the spinner stays up.
                        if (!paused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            playerReady = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Each failure moves one index further down the category. If the last
                        // played channel fails, errorCount becomes 1 and the next try is index 1,
                        // so index 0 of the category is skipped in that case.
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // try the next channel unless the playlist is being reset
                        errorCount++;
                        if (!playlistResetPending) {
                            loadCurrentChannel(errorCount);
                        }
                        // Returning true marks the error as handled, so the player does not also
                        // report completion.
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end show and hide the spinner; returning false means
                        // the event is not marked as handled here.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                // setDataSource throws here for an unusable URI or a player in the wrong state;
                // the spinner is then cleared and the no-content text shown.
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(LOG_TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // With nothing playing, a tap on the preview does nothing.
            playerFrame.setOnClickListener(null);
        }
    }

    /**
     * If the recording plugin is installed, it collects the plugin's activities that accept
     * ACTION_SEND and gives each an explicit intent. Each intent carries the app's colours and
     * remote config as JSON plus the recording path, and they are offered through a chooser.
     * Without the plugin it opens the settings screen for the plugin request, with tag 12.
     */
    private void shareToRecordingApp() {

        if (CommonUtils.isAppInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {


            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            final PackageManager pm = dashboardActivity.getPackageManager();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A wildcard type makes the query return every activity that can receive a send of any
            // type.
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(
                    shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (int j = 0; j < resInfo.size(); j++) {
                    ResolveInfo info = resInfo.get(j);
                    String packageName = info.activityInfo.packageName;
                    Log.e("Package Name", packageName);

                    // Matches by substring, so any package whose name contains the plugin's
                    // package name counts.
                    if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                        Intent targetedShareIntent = new Intent();
                        targetedShareIntent
                                .setComponent(new ComponentName(packageName, info.activityInfo.name));
                        targetedShareIntent.setAction(Intent.ACTION_SEND);
                        targetedShareIntent.setType("*/*");

                        // Copies nine colours from this app's resources into a model that goes to
                        // the plugin as JSON.
                        ColorModel colorModelforrecording = new ColorModel();

                        colorModelforrecording.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                        colorModelforrecording.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                        colorModelforrecording.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                        colorModelforrecording.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                        colorModelforrecording.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                        colorModelforrecording.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                        colorModelforrecording.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                        colorModelforrecording.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                        colorModelforrecording.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));


                        Gson gson = new Gson();
                        // Gson writes the text "null" when remoteConfig is null.
                        String remoteConfigModelforrecording = gson.toJson(remoteConfig);
                        String colorModelJson = gson.toJson(colorModelforrecording);


                        Bundle bundle = new Bundle();

                        // Put objects for the second app to accept

                        bundle.putString("colorModelforrecording", colorModelJson);

                        bundle.putString("remoteConfigModelforrecording", remoteConfigModelforrecording);
                        bundle.putString("reqtype", "showrecordinglist");
                        bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                        // The config, colours and request type travel as one nested bundle under
                        // this key; the OTG flag, caller package and recording path are separate
                        // extras.
                        targetedShareIntent.putExtra("showrecordinglist", bundle);
                        targetedShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                        targetedShareIntent.putExtra("pkgname", dashboardActivity.getPackageName());
                        targetedShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                        targetedShareIntent.setPackage(packageName);
                        targetedShareIntents.add(targetedShareIntent);
                    }
                }
                    // With no matching activity, nothing opens and only a line goes to standard
                    // output.
                    if (targetedShareIntents.isEmpty()) {

                        System.out.println("Do not Have Intent");
                    } else {
                        // The first targeted intent becomes the chooser's main target and the rest
                        // go in as extra initial intents; with a single match that array is empty.
                        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                targetedShareIntents.toArray(new Parcelable[0]));
                        dashboardActivity.startActivity(chooserIntent);
                    }
            }

        } else {

            // The same settings screen as the other menu entries, asked here for the recording
            // plugin.
            Intent i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            i.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            i.putExtra("req_tag", 12);
            i.putExtra("reqfor", "Recording Plugin");
            i.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(i);

        }

    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        CommonUtils.openCategory(dashboardActivity,connectionInfo,type);
    }

    /**
     * Every branch keys off the clicked view's id. Most branches open an activity with the
     * connection snapshot and a request name, tag or media type that tells the shared target
     * activity which mode to show.
     */
    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.ll_recording:
                shareToRecordingApp();
                break;

            case R.id.ll_epg:
                // The category screen serves both the EPG and catch-up, told apart by media_type.
                i = new Intent(dashboardActivity, CategoryListActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "epg");
                startActivity(i);
                break;
            case R.id.ll_multi_screen:
                i = new Intent(dashboardActivity, MultiScreenActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                startActivity(i);

                break;
            case R.id.ll_search:
            case R.id.iv_search:
                // The search tile and the search icon share one branch.
                i = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "universal_search");
                startActivity(i);
                break;
            case R.id.ll_upgrade_to_premium:
                i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                i.putExtra("req_tag", 20);
                startActivity(i);
                break;
            case R.id.ll_recent:
                i = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "universal_history");
                startActivity(i);
                break;
            case R.id.ll_favourite:
                i = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "universal_favourite");
                startActivity(i);
                break;

            case R.id.ll_livetv:
                openCategory("live");
                break;

            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");

                break;
            case R.id.ll_vpn:
                // The conditions are checked left to right, so a null config stops the test before
                // the ad fields are read. An unsubscribed user with an in-app config flag and a
                // ready rewarded ad gets the ad dialog. Otherwise the VPN screen opens only if the
                // config turns VPN on, and everyone else gets a toast.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd!=null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                    // activate vpn trial from reward ad
                    AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    i.putExtra("connectionInfoModel", connectionInfo);
                    i.putExtra("req_name", RequestKeys.VPN);
                    i.putExtra("req_tag", 19);
                    startActivity(i);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_settings:
                // Settings opening is delegated and given the config, which may be null.
                CommonUtils.openSettings(remoteConfig,dashboardActivity,connectionInfo);
                break;
            case R.id.ll_account:
                i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestKeys.ACCOUNT);
                i.putExtra("req_tag", 1);
                startActivity(i);
                break;
            case R.id.ll_refresh_data:
                // The refresh tile and the refresh icon below send the same request and tag.
                i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestKeys.REFRESH_DATA);
                i.putExtra("req_tag", 17);
                startActivity(i);
                break;
            case R.id.ll_catch_up:
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    i = new Intent(dashboardActivity, CategoryListActivity.class);
                    i.putExtra("connectionInfoModel", connectionInfo);
                    i.putExtra("media_type", "catch_up");
                    startActivity(i);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_app_list:
            // The app list tile and icon share one branch, with tag 22; the locked list below uses
            // tag 23.
            case R.id.iv_app_list:
                i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestKeys.APP_LIST);
                i.putExtra("req_tag", 22);
                startActivity(i);
                break;
            case R.id.iv_lock_app_list:
                i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                i.putExtra("req_tag", 23);
                startActivity(i);
                break;
            case R.id.iv_switch_account:
                // Switching account skips the confirmation that logout asks for, but then clears
                // the session flag and logs out the same way.
                SessionManager.loggedIn = false;
                resetLastLoginPlaylist();
                break;
            case R.id.iv_logout:
                DialogHelper.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning)
                        , new DialogCallbacks.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The dialog is dismissed before logging out, in both outcomes.
                                dialog.dismiss();
                                SessionManager.loggedIn = false;
                                resetLastLoginPlaylist();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.iv_setting:
                // When the TV settings package is installed, its main settings activity is opened
                // by explicit component in a new task; otherwise the generic system settings
                // action is used.
                boolean systemInstalled = CommonUtils.isAppInstalled(dashboardActivity, "com.android.tv.settings");
                if (systemInstalled) {
                    i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    i = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(i);
                break;
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings directly.
                i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(i);
                break;
            case R.id.iv_refresh:
                i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("req_name", RequestKeys.REFRESH_DATA);
                i.putExtra("req_tag", 17);
                startActivity(i);
                break;
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                i = new Intent(dashboardActivity, RemainderListActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                // The reminder list is sent the catch_up media type.
                i.putExtra("media_type", "catch_up");
                startActivity(i);
                break;
            case R.id.iv_radio:
                // Radio opens the live TV activity in a radio-streams mode; the button is only
                // shown once radio channels were found.
                i = new Intent(dashboardActivity, LiveTVActivity.class);
                i.putExtra("connectionInfoModel", connectionInfo);
                i.putExtra("media_type", "radio_streams");
                startActivity(i);
                Log.e(LOG_TAG, "onClick: iv_radio");
                break;
            // This uses the static connection model and passes the current channel along with its
            // category name; before the first channel is found there is nothing to open.
            case R.id.fl_player:
                if (currentChannel == null) break;
                i = new Intent(dashboardActivity, LiveTVActivity.class);
                i.putExtra("media_type", "live_fullscreen");
                i.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                i.putExtra("currentPlayingChannel", currentChannel);
                i.putExtra("currentlySelectedGroupName",currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(i);
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                channelList = ApiClient.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null result and an empty list both leave hasRadioChannels false and only
                // differ in the log line.
                if (channelList != null) {
                    if (!channelList.isEmpty()) {
                        hasRadioChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioChannels = false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadioChannels = false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        new BackgroundTask<Void, Void>() {
            private String expireDate;
            private XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    // With a parent profile, the expiry belongs to the parent's account, not to
                    // this connection.
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void v) {
                super.onPostExecute(v);
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // The seconds-to-milliseconds conversion is the same as for code logins,
                        // so "3600" becomes 3600000. A non-numeric value shows N/A, as there.
                        try {
                            expireDate = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expireDate = "N/A";
                        }
                    } else {
                        // No expiry value at all is shown as unlimited, not N/A.
                        expireDate = dashboardActivity.getString(R.string.str_unlimited);

                    }
                    CommonUtils.log("expire123_", String.valueOf(expireDate));
                    // If formatting gives an empty string, the unlimited text is shown instead.
                    if (!TextUtils.isEmpty(expireDate))
                        expireDateText.setText(expireDate);
                    else
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void resetLastLoginPlaylist() {
        Log.e(LOG_TAG, "resetLastLoginPlayList: called.......1");
        playlistResetPending = true;
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Only a started stream can be paused; pausing one that is still preparing is an error.
        if (mediaPlayer != null && playerReady) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        try {
            loadCurrentChannel(errorCount);
        }
        catch (Exception exception){

        }
    }
}

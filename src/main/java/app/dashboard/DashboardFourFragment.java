/*
 * Builds a TV-style dashboard: a grid of menu tiles and icons, a scrolling news ticker, an account
 * expiry date, and a live-channel preview that plays in an embedded texture view. onCreate stores
 * the host activity and a snapshot of the connection. onCreateView then runs initViews (find
 * views, create the player, wire listeners), bindData (visibility from remote config, account
 * name, expiry, ticker) and loadRadioChannels. Each onResume calls loadChannelAt(retryCount),
 * which picks a channel off the main thread and hands its URL to playMedia. Every playback error
 * increments retryCount and loads the next channel, unless isSwitchingAccount has been set. Clicks
 * on any tile or icon go through the single onClick, which dispatches by view id to other screens
 * or settings.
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
 * One click listener serves every tile and icon. Fields set in initViews stay bound to the current
 * view, while player state (isPrepared, isPaused, retryCount, currentChannel) is shared between
 * lifecycle callbacks, the background channel task and the player callbacks.
 */
public class DashboardFourFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardFourFragment";
    private String mParam1;
    private String mParam2;
    /**
     * The host must be a DashBoardActivity, because onCreate casts getActivity() to it and the
     * click handlers read its rewardedAd and remoteConfigModel fields.
     */
    private DashBoardActivity activity;
    private MastermindDashboardTextView liveTvView, moviesView, seriesView, epgView, vpnView, recentView, favouriteView, settingsView, catchUpView, recordingView, multiScreenView, searchView, appListView, accountView;
    private RelativeLayout tickerLayout;
    private ImageView lockAppListIcon, appListIcon, switchAccountIcon, logoutIcon, searchIcon, settingsIcon, refreshIcon, wifiIcon, reminderIcon;
    private TextView accountNameText, tickerTitleText, noContentText;
    private MarqueeView tickerMarquee;
    private TextView expireDateText;
    private ImageView appLogo;
    private FrameLayout playerFrame;
    private TextureView textureView;
    private ProgressBar playerProgress;
    /**
     * Created in initViews and reused for every channel through reset. It is released in onDestroy
     * and whenever initViews runs again.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Written inside the background work of loadChannelAt and read on click of the preview frame,
     * where it is sent to the full-screen player along with its category name.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * isPrepared is true only after onPrepared has started playback, and each new load clears it
     * before preparing. isPaused follows onPause and onResume, and it stops a late onPrepared from
     * starting a stream while the fragment is not resumed.
     */
    private boolean isPrepared = false, isPaused = false;
    /**
     * Index of the channel to try, starting at 0. Each player error adds one, and onResume reuses
     * the current value. For example, after two errors a resume loads position 2, the third
     * channel of the first live category.
     */
    private int retryCount = 0;
    private RemoteConfigModel remoteConfig;
    private ConnectionInfoModel connectionInfo;
    private ModelNotifications dashboardNotifications;
    private ImageView radioIcon;
    /**
     * Public, and set by loadRadioChannels once the radio list has been read: true only for a
     * non-null, non-empty list.
     */
    public boolean hasRadioChannels = false;
    /**
     * Replaced by the result of getRadioChannels in loadRadioChannels; only its null and empty
     * state is used here.
     */
    private List<LiveChannelModel> liveChannels = new ArrayList<>();
    /**
     * Public. switchAccount sets it to true before logging out, and the player error listener then
     * stops starting new channel loads.
     */
    public boolean isSwitchingAccount = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardFourFragment.
     */
    public static DashboardFourFragment newInstance(String param1, String param2) {
        // Stores the two strings in an arguments bundle so they survive fragment re-creation,
        // unlike constructor arguments.
        DashboardFourFragment fragment = new DashboardFourFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The two parameters go into the arguments bundle under ARG_PARAM1 and ARG_PARAM2 and are
        // read back from getArguments() under the same keys.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException here if the host is any other activity type, so the fragment
        // must only be added to DashBoardActivity.
        activity = (DashBoardActivity) getActivity();
        // This is a snapshot of the static field. bindData reads
        // DashBoardActivity.connectionInfoModel directly for the account name, so the two can
        // differ if the static changes later.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Arguments are null when the fragment was created without newInstance; both params then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_four, container, false);
        initViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    private void bindData() {
        // Loads the image stored under the key app_logo into the logo view, with the wide logo
        // drawable as the fallback.
        AppUtils.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        // This app-name choice between the switch-account and logout icons only stands when
        // remoteConfig is null, because the mode check further down sets both icons in each of its
        // branches.
        String appName = MyApplication.getInstance().getPrefManager().getAppName();
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the static connection directly, not the snapshot taken in onCreate; an
        // unknown-name string is shown when it is null.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }
        // With no remote config, the reminder, Wi-Fi, settings, app list and lock icons keep
        // whatever visibility the layout gives them.
        if (remoteConfig != null) {
            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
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
            // Decides switch account versus logout from the login mode. The multi-profile check
            // right after runs last, so when multi-profile is enabled the switch-account icon
            // always wins.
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

        if (connectionInfo != null) {
            // Code logins carry their server info as JSON on the connection, so the expiry date is
            // read synchronously. Other logins load it from the database in loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo serverinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (serverinfo != null) {
                        if (serverinfo.getUserInfo() != null && serverinfo.getUserInfo().getExpDate() != null) {
                            // expDate is a string of seconds; multiplying by 1000 gives
                            // milliseconds, so "1700000000" becomes 1700000000000 ms before
                            // formatting. A value that is not a number throws here and the catch
                            // below shows N/A.
                            String date = CommonUtils.formatDate(Long.parseLong(serverinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(date);
                            Log.e(TAG, "bindData: exp date: " + date);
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
                // Asynchronous: the expiry text keeps its layout value until the task's
                // post-execute step sets it.
                loadExpiryDate();
            }
        }
        // Must come after remoteConfig is assigned above, since bindTicker reads that field to
        // decide whether the ticker is shown.
        bindTicker();
    }

    private void initViews(View view) {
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
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Kept hidden until playMedia finds no usable URL or fails to set up the stream.
        noContentText.setVisibility(View.GONE);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        playerProgress = view.findViewById(R.id.progressBar_player);
        // One player per view creation, and the previous view's player is released. Each later
        // channel reuses it through reset in playMedia.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // The player gets its output surface only when the texture becomes available. Until then a
        // prepared stream has no view to draw into.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new Surface wraps the SurfaceTexture on each availability callback, so a
                // re-created texture gets attached to the same player again.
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
                // Returning true tells TextureView to release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        radioIcon = view.findViewById(R.id.iv_radio);
        // Icons grow by a factor of 1.7 while focused, the highlight a D-pad user sees when moving
        // across the top bar.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        // Each tile gets a label, a number, an icon and a pixel size read from a dimension
        // resource and truncated to int. Recent, favourites and search pass 0 as the size.
        liveTvView.setContent(activity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setContent(activity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesView.setContent(activity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnView.setContent(activity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListView.setContent(activity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgView.setContent(activity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(activity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, 0);
        favouriteView.setContent(activity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, 0);
        settingsView.setContent(activity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpView.setContent(activity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(activity.getString(R.string.str_dashboard_recording), 15, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        multiScreenView.setContent(activity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(activity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, 0);
        accountView.setContent(activity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        // The reminder icon is looked up after the tiles but before bindData runs, which sets its
        // visibility from the remind-me flag.
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        // Every tile and icon below, plus the preview frame, routes to onClick, where the view id
        // picks the action. A view registered here without a matching case does nothing.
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
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Gives the live TV tile initial focus so D-pad navigation starts there.
        liveTvView.requestFocus();
    }

    private void bindTicker() {
        // Notifications are stored in preferences as JSON. When there is nothing to parse, Gson
        // returns null and the ticker is hidden.
        dashboardNotifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        // All three must hold: parsed notifications, a remote config, and the dashboard ticker
        // flag. Otherwise the whole ticker row is hidden.
        if (dashboardNotifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(dashboardNotifications.getTitle());
            tickerMarquee.setText(dashboardNotifications.getMsg());
            // Scrolling starts after the message text is set, so the marquee measures the new
            // text.
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the native player; the view-bound surface is not touched here.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so that a stream still preparing does not start when onPrepared
        // arrives while the fragment is paused.
        isPaused = true;
        // Only a started stream can be paused; pausing one that is still preparing is an error.
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            // Every resume, including the first, starts a fresh load at retryCount instead of
            // resuming the paused player. Any exception thrown while starting the task is dropped.
            loadChannelAt(retryCount);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked view's id. Most cases open a screen and pass the connection
        // snapshot under the connectionInfoModel extra.
        switch (view.getId()) {
            case R.id.fl_player:
                // Nothing to open before the first channel is found.
                if (currentChannel == null) break;
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                intent.putExtra("currentPlayingChannel", currentChannel);
                // playMedia removes this frame's listener when no stream URL could be found.
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                break;
            // The settings host screen picks its page from req_name, with req_tag as a number sent
            // alongside it; each settings request in this switch pairs one key with its own tag.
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
            case R.id.iv_setting:
                // Opens the TV settings app by explicit component when it is installed, in a new
                // task. Otherwise it falls back to the generic system settings action.
                if (CommonUtils.isAppInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_livetv:
                openContentType("live");
                break;
            case R.id.ll_movies:
                openContentType("movie");
                break;
            case R.id.ll_series:
                openContentType("series");
                break;
            // The global logged-in flag is cleared before the logout runs, both here and in the
            // logout confirmation below.
            case R.id.iv_switch_account:
                SessionManager.loggedIn = false;
                switchAccount();
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first. Confirming does the same thing as the
                // switch-account icon, and cancelling only closes the dialog.
                DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionManager.loggedIn = false;
                        switchAccount();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_recording:
                // Either hands off to the recording plugin or opens the page for getting it; see
                // shareRecordings.
                shareRecordings();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_settings:
                // Which settings screen opens is decided by CommonUtils from the remote config and
                // the connection.
                CommonUtils.openSettings(remoteConfig, activity, connectionInfo);
                break;
            case R.id.ll_catch_up:
                // Catch-up needs permission from the remote config. Without it a toast is shown
                // and the method returns, which here has the same effect as break.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.ll_vpn:
                // All conditions must hold before the rewarded unlock dialog is shown. rewardedAd
                // is null-checked before isRewardedAdReady reads it. In that case the method
                // returns without opening the VPN screen.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(activity,
                            activity.getString(R.string.str_rewarded_unlock_vpn_header),
                            activity.getString(R.string.str_rewarded_unlock_vpn_text),
                            activity.rewardedAd
                    );
                    return;
                }
                // The VPN page opens only when the remote config turns VPN on; a null config shows
                // the no-permission toast.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                // The reminder list is started with media_type catch_up, the same value used for
                // the catch-up categories.
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.iv_radio:
                // The same live player screen opens in radio mode through media_type
                // radio_streams.
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    /**
     * Three steps: before the work it shows the spinner and clears isPrepared, the background step
     * picks a channel and builds its URL, and the final step passes that URL, possibly null, to
     * playMedia.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelAt(int position) {
        // Channel choice: a saved channel comes first, at position 0. Otherwise, and after an
        // error, the position-th channel of the first live stream's category is used.
        new BackgroundTask<Void, Void>() {

            // Stays null when no channel or no live model is found. playMedia then shows the
            // no-content text.
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                playerProgress.setVisibility(View.VISIBLE);
                isPrepared = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // connectionInfo is dereferenced without a check, so the background work needs the
                // connection from onCreate to be non-null.
                List<LiveChannelModel> live_list = ApiClient.getInstance(activity).getLiveChannels(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel channel = ApiClient.getInstance(activity).getLastPlayedChannel(connectionInfo.getUid());
                // Examples: at position 0 with a saved channel, that channel plays. At position 2,
                // or at 0 with nothing saved, the channel at index 2 (or 0) of the first live
                // stream's category is used.
                if (channel == null || position > 0) {
                    if (live_list != null && !live_list.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = ApiClient.getInstance(activity).getChannelsWithEpg(connectionInfo.getUid(),
                                live_list.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        // A position past the end of the list leaves no channel, so the retries
                        // end with the no-content text.
                        if (liveChannelList != null && liveChannelList.size() > position) {
                            currentChannel = liveChannelList.get(position);
                        } else {
                            currentChannel = null;
                            Log.e(TAG, "doInBackground: no data available liveChannelList");
                        }
                    } else {
                        Log.e(TAG, "doInBackground: no data available live_list");
                    }
                } else {
                    currentChannel = channel;
                }
                if (currentChannel != null) {
                    LiveChannelModel liveTVModel = currentChannel.getLiveTVModel();
                    if (liveTVModel != null) {
                        // A stream id that already contains http is used as the URL. Any other id
                        // is turned into a URL from the connection, the type live and the ts
                        // extension.
                        streamUrl = liveTVModel.getStream_id().contains("http") ? liveTVModel.getStream_id() :
                                AppUtils.buildStreamUrl(activity, connectionInfo, "live",
                                        liveTVModel.getStream_id(), "ts");
                    }
                } else {
                    Log.e(TAG, "doInBackground: liveChannelWithEpgModel is null");
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // The URL computed in the background step is read here, after that step has
                // finished.
                playMedia(streamUrl);
            }
        }.execute();
    }

    /**
     * Starts asynchronous playback of url on the shared player. Callbacks then start the stream,
     * show and hide buffering, or move on to the next channel on error.
     */
    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));
        // A null or empty URL goes straight to the no-content state without touching the player.
        if (url != null && !url.equalsIgnoreCase("")) {
            try {
                // reset returns the reused player to its idle state, and setDataSource is only
                // allowed from that state, so it must come first.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                playerProgress.setVisibility(View.VISIBLE);
                noContentText.setVisibility(View.GONE);
                // Clicks on the frame are turned back on, because an earlier call with no URL may
                // have removed the listener.
                playerFrame.setOnClickListener(this);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the fragment paused while preparing, the stream is left prepared but
                        // not started and isPrepared stays false, so onPause will not try to pause
                        // it. The next resume loads a fresh channel.
                        if (!isPaused) {
                            playerProgress.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isPrepared = true;
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // try the next channel of the list
                        retryCount++;
                        if (!isSwitchingAccount) {
                            loadChannelAt(retryCount);
                        }
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end show and hide the spinner. Returning false
                        // leaves the info event unconsumed.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            playerProgress.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            playerProgress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any failure from reset, setDataSource or prepareAsync lands here: the spinner is
                // hidden and the no-content text is shown.
                e.printStackTrace();
                playerProgress.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            playerProgress.setVisibility(View.GONE);
            // With no stream, clicks on the frame are disabled, so onClick is never reached
            // without a playable channel.
            playerFrame.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {

        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expireText;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = ApiClient.getInstance(activity).getUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(activity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // With no stored user info, the expiry text is left unchanged.
                if (userInfo != null) {
                    // A missing or empty expiry means unlimited. A non-numeric value shows N/A,
                    // and seconds are scaled by 1000 as in bindData.
                    if (userInfo == null || userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expireText = activity.getString(R.string.str_unlimited);
                    } else {
                        try {
                            expireText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expireText = "N/A";
                        }
                    }
                    CommonUtils.log("expire123_", String.valueOf(expireText));
                    // If formatting produced an empty string, unlimited is shown instead.
                    expireDateText.setText(!TextUtils.isEmpty(expireText) ? expireText : activity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void openContentType(String type) {
        // Category opening for live, movie and series is handled by CommonUtils with the
        // connection snapshot.
        CommonUtils.openCategory(activity, connectionInfo, type);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Assigned in the background step and read only in the final step, which runs
                // after it.
                liveChannels = ApiClient.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (liveChannels != null) {
                    if (!liveChannels.isEmpty()) {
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
     * If the recording plugin is installed, finds its share targets, gives each one the theme
     * colors, the remote config, a request type, the background image, the OTG flag, this package
     * name and the recording path, and shows a chooser. Otherwise it opens the plugin page in the
     * settings host screen.
     */
    private void shareRecordings() {
        if (CommonUtils.isAppInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resolveInfo = resInfos.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // A substring match, so any package whose name contains the plugin package name
                // qualifies, and each matching activity gets its own explicit intent.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    String remoteConfigJson = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    // Colors are resolved from this app's resources and sent as JSON, so the
                    // plugin can draw its list in the same theme.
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
                    bundle.putString("colorModelforrecording", gson.toJson(colorModel));
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
                if (!targetShareIntents.isEmpty()) {
                    // The first match becomes the chooser's main target and the rest are added as
                    // initial intents. With a single match the extra array is empty.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                } else {
                    // No matching share activity was found, so nothing is launched.
                    System.out.println("Do not Have Intent");
                }
        } else {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void switchAccount() {
        // Set before logout so that a player error raised during the logout does not start another
        // channel load.
        isSwitchingAccount = true;
        AppUtils.logout(activity, connectionInfo, remoteConfig);
    }
}

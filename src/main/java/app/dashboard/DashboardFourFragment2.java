/*
 * A TV-style dashboard screen that routes tile and icon clicks to the app's other screens and
 * plays a live channel preview in a small embedded player. When the view is created, the views are
 * wired up and a MediaPlayer is drawn onto a TextureView. The account name, expiry date and ticker
 * are then filled from static session state, preferences and the remote config. Radio channels are
 * looked up in the background. Each resume resolves a channel URL on a background task and hands
 * it to startPlayback. A playback error bumps errorCount and retries with the next channel of the
 * first live group, until the account is switched.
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

import androidx.annotation.NonNull;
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

import app.common.AppConstants;
import app.common.CommonUtils;
import app.common.RequestKeys;
import app.database.ApiClient;
import app.utils.AppUtils;
import app.utils.DialogCallbacks;
import app.utils.DialogHelper;
import app.utils.FocusScaleListener;
import core.session.SessionManager;
import core.tasks.BackgroundTask;

/**
 * Must be hosted by DashBoardActivity, because onCreate casts getActivity() to that type and many
 * handlers use activity fields and static state from it.
 */
public class DashboardFourFragment2 extends Fragment implements View.OnClickListener {
    private static final String TAG = "DashboardFourFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    private SevenDashboardTextView liveTvButton, moviesButton, seriesButton, epgButton, recentButton, favouritesButton;
    private SevenDashboardTextView settingsButton, catchUpButton, recordingButton, multiScreenButton, searchButton;
    private LinearLayout playlistLayout, accountLayout;
    private TextView accountNameText, tickerTitleText, expireDateText, noContentText;
    private ImageView appListImage, lockAppListImage, searchImage, settingsImage, wifiImage, refreshImage;
    private ImageView appLogoImage, radioImage;
    private ImageView switchAccountImage, logoutImage, reminderImage;
    private MarqueeView tickerMarquee;
    private RelativeLayout tickerLayout;
    private FrameLayout playerFrame;
    private TextureView textureView;
    private DashBoardActivity activity;
    /**
     * Taken from DashBoardActivity's static connectionInfoModel when the fragment is created, not
     * re-read later, so a later change there is not seen here.
     */
    private ConnectionInfoModel connectionInfo;
    private ModelNotifications modelNotifications;
    /**
     * Read from MyApplication in bindData; it may be null, and every branch that reads it either
     * checks for null or passes it on to a helper.
     */
    private RemoteConfigModel remoteConfigModel;
    private ProgressBar progressBar;
    /**
     * One player per view. findViews releases the old one before making a new one, and onDestroy
     * releases whichever one is current.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set false when loadChannel starts and true only once a prepared stream has actually started.
     * onPause reads it to decide whether pause() may be called.
     */
    private boolean prepared = false;
    /**
     * True between onPause and onResume. An onPrepared callback that arrives while this is set
     * leaves the stream unstarted, so nothing plays in the background.
     */
    private boolean paused = false;
    /**
     * Counts playback errors and doubles as the index into the first live group in loadChannel. It
     * is never reset here, so onResume keeps trying from the last failing position. For example,
     * after two errors, resume asks for the channel at index 2.
     */
    private int errorCount = 0;
    /**
     * Public flag set by loadRadioChannels after its lookup finishes; it stays false until then,
     * and stays false if the list is null or empty.
     */
    public boolean hasRadio = false;
    /**
     * Once set by switchAccount, playback errors stop chaining into loadChannel, so no new stream
     * is fetched while logout runs.
     */
    public boolean isSwitchingAccount = false;
    /**
     * Filled with radio channels by loadRadioChannels. loadChannel declares its own local list of
     * the same name, so the two never mix.
     */
    private List<LiveChannelModel> liveChannelList = new ArrayList<>();

    /**
     * Written on the background thread of loadChannel and read on the main thread by the
     * player-frame click. When it is null, a click on the preview does nothing.
     */
    private LiveChannelWithEpgModel currentlyPlayingChannel;

    public DashboardFourFragment2() {
        // Required empty public constructor
    }

    /**
     * Both strings travel in the Fragment arguments Bundle, so they are restored when the system
     * recreates the fragment, and onCreate reads them back.
     */
    public static DashboardFourFragment2 newInstance(String param1, String param2) {
        DashboardFourFragment2 fragment = new DashboardFourFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host activity of any other type fails here with a ClassCastException.
        activity = (DashBoardActivity) getActivity();
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews must run before bindData because bindData writes into the views it finds. The
        // radio lookup only needs the radio icon to exist, so it runs last.
        View view = inflater.inflate(R.layout.fragment_dashboard_seven, container, false);
        findViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native decoder resources; the player is not used again after this.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Find all views
     */
    private void findViews(View view) {
        // Each of these finds must match an id in fragment_dashboard_seven. A missing id gives
        // null, and the listener calls below then throw.
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        recentButton = view.findViewById(R.id.ll_recent);
        favouritesButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListImage = view.findViewById(R.id.iv_lock_app_list);
        appListImage = view.findViewById(R.id.iv_app_list);
        switchAccountImage = view.findViewById(R.id.iv_switch_account);
        logoutImage = view.findViewById(R.id.iv_logout);
        searchImage = view.findViewById(R.id.iv_search);
        settingsImage = view.findViewById(R.id.iv_setting);
        refreshImage = view.findViewById(R.id.iv_refresh);
        wifiImage = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoImage = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Hidden until a stream fails or no URL is found; startPlayback is the only place that
        // shows it again.
        noContentText.setVisibility(View.GONE);

        reminderImage = view.findViewById(R.id.iv_reminder_list);
        // The reminder icon gets the same focus scaling, factor 1.7F, and the same click handler
        // as the other toolbar icons.
        reminderImage.setOnFocusChangeListener(new FocusScaleListener(reminderImage, 1.7F));
        reminderImage.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progressBar_player);
        // A recreated view releases the previous view's player.
        if (mediaPlayer != null) mediaPlayer.release();
        // A fresh player starts in the Idle state. startPlayback still calls reset() first,
        // because it reuses this same instance for every channel.
        mediaPlayer = new MediaPlayer();
        // Video output only begins once the TextureView has a SurfaceTexture. If playback starts
        // earlier, the stream runs without a surface until this callback attaches one.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // Wraps the texture in a Surface so the MediaPlayer can render frames into it.
                    Surface s = new Surface(surface);
                    mediaPlayer.setSurface(s);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            // Returning true lets the view release the SurfaceTexture once it stops using it.
            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
        radioImage = view.findViewById(R.id.iv_radio);
        radioImage.setOnFocusChangeListener(new FocusScaleListener(radioImage, 1.7F));
        // Every tile gets its label, centred gravity, icon and an icon size read from the same
        // dimension. getDimension returns pixels as a float, and the int cast drops any fraction.
        liveTvButton.setContent(activity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesButton.setContent(activity.getString(R.string.str_dashboard_movie), Gravity.CENTER, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesButton.setContent(activity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgButton.setContent(activity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setContent(activity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouritesButton.setContent(activity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsButton.setContent(activity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpButton.setContent(activity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setContent(activity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setContent(activity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setContent(activity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        appListImage.setOnFocusChangeListener(new FocusScaleListener(appListImage, 1.7F));
        searchImage.setOnFocusChangeListener(new FocusScaleListener(searchImage, 1.7F));
        settingsImage.setOnFocusChangeListener(new FocusScaleListener(settingsImage, 1.7F));
        wifiImage.setOnFocusChangeListener(new FocusScaleListener(wifiImage, 1.7F));
        refreshImage.setOnFocusChangeListener(new FocusScaleListener(refreshImage, 1.7F));
        logoutImage.setOnFocusChangeListener(new FocusScaleListener(logoutImage, 1.7F));
        switchAccountImage.setOnFocusChangeListener(new FocusScaleListener(switchAccountImage, 1.7F));
        lockAppListImage.setOnFocusChangeListener(new FocusScaleListener(lockAppListImage, 1.7F));

        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        favouritesButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingsImage.setOnClickListener(this);
        wifiImage.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        logoutImage.setOnClickListener(this);
        appListImage.setOnClickListener(this);
        lockAppListImage.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        radioImage.setOnClickListener(this);
        // Gives the live TV tile the first focus when the view appears.
        liveTvButton.requestFocus();
    }

    /**
     * Bind data to views
     */
    private void bindData() {
        AppUtils.loadImage(activity, "app_logo", appLogoImage, R.drawable.logo_wide);
        // Fetched once here and kept in a field, so onClick and the background tasks use this
        // snapshot.
        remoteConfigModel = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppName();
        // The switch-account and logout icons are set three times in a row, and the last matching
        // rule wins. First comes this app-name check, then the remote-config mode check, then the
        // multi-profile override. For example, with mode true and multi-profile enabled, the
        // switch icon ends up visible and logout ends up gone.
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountImage.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.GONE);
        } else {
            switchAccountImage.setVisibility(View.GONE);
            logoutImage.setVisibility(View.VISIBLE);
        }
        if (DashBoardActivity.connectionInfoModel != null)
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        else
            accountNameText.setText(activity.getString(R.string.unknown));
        if (remoteConfigModel != null) {
            if (remoteConfigModel.getRemind_me()) {
                reminderImage.setVisibility(View.VISIBLE);
            } else {
                reminderImage.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowWIFI()) {
                wifiImage.setVisibility(View.VISIBLE);
            } else {
                wifiImage.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowSettings()) {
                settingsImage.setVisibility(View.VISIBLE);
            } else {
                settingsImage.setVisibility(View.GONE);
            }
            remoteConfigModel.isShowAppList();

            if (remoteConfigModel.isPrivate_menu()) {
                lockAppListImage.setVisibility(View.VISIBLE);
            } else {
                lockAppListImage.setVisibility(View.GONE);
            }

            // Inside this block this rule always replaces the app-name choice made above.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfigModel)) {
                switchAccountImage.setVisibility(View.GONE);
                logoutImage.setVisibility(View.VISIBLE);
            } else {
                switchAccountImage.setVisibility(View.VISIBLE);
                logoutImage.setVisibility(View.GONE);
            }
            // Runs after the mode check, so an enabled multi-profile setting always shows the
            // switch icon, whatever the mode.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile())) {
                switchAccountImage.setVisibility(View.VISIBLE);
                logoutImage.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {
            // Code-login accounts carry their server info as JSON in the connection itself, so no
            // background lookup is needed; other accounts query it through loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    // Gson returns null for null input. Malformed JSON throws and is caught below,
                    // showing "N/A".
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null
                                && modelServerinfo.getUserInfo().getExpDate() != null) {

                            // The expiry is in epoch seconds and formatDate takes milliseconds.
                            // For example, "86400" becomes 86400000 ms before formatting. A
                            // non-numeric value throws NumberFormatException, which the catch
                            // turns into "N/A".
                            long seconds = Long.parseLong(modelServerinfo.getUserInfo().getExpDate());
                            String expiryText = CommonUtils.formatDate(seconds * 1000L, "dd MMM yyyy");


                            expireDateText.setText(expiryText);
                            Log.e(TAG, "bindData: exp date: " + expiryText);
                        } else {
                            // If the user info or its expiry field is missing, "N/A" is shown
                            // rather than leaving the layout's default text.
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
        bindNotifications();

    }

    /**
     * Bind notifications to the view
     */
    private void bindNotifications() {
        Gson gson = new Gson();
        // Notifications are stored as JSON in preferences. If nothing is stored, Gson yields null
        // and the ticker stays hidden.
        String json = MyApplication.getInstance().getPrefManager().getNotifications();
        modelNotifications = gson.fromJson(json, ModelNotifications.class);
        // The ticker needs all three: parsed notifications, a remote config, and its
        // dashboard-ticker flag. If any one is missing, the whole ticker row is hidden.
        if (modelNotifications != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(modelNotifications.getTitle());
            tickerMarquee.setText(modelNotifications.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing, so an onPrepared that arrives later sees it and does not start the
        // stream.
        paused = true;
        // Only a started stream can be paused; pausing one that is still preparing is an error.
        if (mediaPlayer != null && prepared) mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loadChannel, so the next onPrepared is allowed to start playback.
        paused = false;
        try {
            // Resolves and starts a channel on every resume, including the first one after
            // onCreateView, starting from the current errorCount position. Any exception while
            // launching the task is dropped, so resume itself never fails.
            loadChannel(errorCount);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // Cases that end in break leave a ready Intent here for the shared startActivity at the
        // bottom. Cases that return either launch something themselves or do nothing.
        Intent intent = null;
        // The ids are compared in a switch, so each one must be a compile-time constant resource
        // id.
        switch (view.getId()) {
            case R.id.ll_livetv:
                openSection("live");
                return;
            case R.id.ll_movies:
                openSection("movie");
                return;
            case R.id.ll_series:
                openSection("series");
                return;
            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.ACCOUNT);
                intent.putExtra("req_tag", 1);
                break;
            case R.id.llplaylist:
                // The prompt depends on the mode check: logout wording when it is true,
                // profile-switch wording otherwise. Only a yes clears the login flag and starts
                // the account switch.
                DialogHelper.showOptionDialog(activity, CommonUtils.getModeXstreamOrM3u(remoteConfigModel) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.DialogOptionCallback() {
                    @Override
                    public void onYes(Dialog dialog) {
                        SessionManager.loggedIn = false;
                        switchAccount();
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                    }
                });
                return;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;
            case R.id.ll_search:
            // The search tile and the toolbar search icon open the same universal search screen.
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;
            case R.id.ll_catch_up:
                // When catch-up is not allowed, a toast is shown and the method returns before
                // startActivity, since no intent was built.
                if (CommonUtils.isCatchUpAllowed(remoteConfigModel)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");

                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;
            case R.id.ll_recording:
                shareRecordings();
                return;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfigModel, activity, connectionInfo);
                return;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                break;
            case R.id.iv_refresh:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            case R.id.ll_vpn:
                // A user who is not subscribed is offered a rewarded ad first, if one is loaded
                // and ready. The method then returns, so the VPN screen is not opened on this
                // click.
                if (remoteConfigModel != null && !remoteConfigModel.isIs_subscribed()) {
                    if (activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                        AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                        return;
                    }
                }
                // The VPN screen opens only when the config has VPN switched on; otherwise a
                // no-permission toast is shown.
                if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.iv_switch_account:
                // Unlike the logout icon, this switches the account at once, with no confirmation
                // dialog.
                SessionManager.loggedIn = false;
                switchAccount();
                return;
            case R.id.iv_logout:
                // Each dialog button dismisses the dialog itself. Only the confirm button ends the
                // session and calls switchAccount.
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
                return;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.iv_setting:
                // When the TV settings package is present, its main settings activity is named
                // directly and started in a new task. Otherwise the generic system settings action
                // is used.
                if (CommonUtils.isAppInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.fl_player:
                // Nothing to open before the first channel is found.
                if (currentlyPlayingChannel == null) return;
                // Hands the previewed channel and its category name to the full-screen live
                // player. The method then starts the activity itself and returns, instead of
                // breaking to the shared call.
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentlyPlayingChannel);
                intent.putExtra("currentlySelectedGroupName", currentlyPlayingChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                return;
            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                break;
            default:
                return;
        }
        // Only reached by cases that broke out of the switch, each of which assigned a non-null
        // intent.
        startActivity(intent);
    }

    /**
     * Open section with the given type
     */
    @SuppressLint("StaticFieldLeak")
    private void openSection(final String type) {
        // Opening a category is fully delegated to CommonUtils with this screen's connection and
        // the section type string.
        CommonUtils.openCategory(activity, connectionInfo, type);
    }

    /**
     * share recordings
     */
    private void shareRecordings() {
        /*
         Send the recording list request to the recording app, or open its settings when it is missing
         */
        if (CommonUtils.isAppInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {

            List<Intent> shareList = new ArrayList<>(); // list of available intent  Ex : dialog
            PackageManager packageManager = activity.getPackageManager(); // get the package manager from activity ..current activity
            Intent shareIntent = new Intent(Intent.ACTION_SEND); // create intent with action
            shareIntent.setType("*/*"); // set the type of intent ..we use */*
            // Looks up every activity that accepts a send of any MIME type. The loop then keeps
            // only those whose package name contains the recording plugin's package.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0); // get the list of activities who can able to take this intent

            for (int i = 0; i < resInfo.size(); i++) { // take all the intent from the list to find out whether available or not
                ResolveInfo resolveInfo = resInfo.get(i); // get resolveinfo from on position

                String packageName = resolveInfo.activityInfo.packageName; // get package name
                Log.e("Package Name", packageName);

                // A match on contains rather than equals also accepts packages whose names extend
                // the plugin package name.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {  // check if package name with the sharing package name
                    Intent sendIntent = new Intent();  // create share intent
                    sendIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));  // set component for sharing
                    sendIntent.setAction(Intent.ACTION_SEND); // do the action
                    sendIntent.setType("*/*");

                    Gson gson = new Gson();
                    // The remote config and a set of theme colours are passed as JSON strings, so
                    // the receiving app can rebuild them without sharing model classes.
                    String remoteConfigModelFromPref = gson.toJson(remoteConfigModel);

                    Bundle bundle = new Bundle();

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


                    String colorModelStr = gson.toJson(colorModel);
                    // The colours, config, request type and background image go inside one Bundle
                    // under the "showrecordinglist" key. The package name, OTG flag and recording
                    // path are sent as separate extras.
                    bundle.putString("colorModelforrecording", colorModelStr);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelFromPref);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    sendIntent.putExtra("showrecordinglist", bundle); // send full data from bundle with a key
                    sendIntent.putExtra("pkgname", activity.getPackageName()); // send package name of the application which is sharing
                    sendIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    sendIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());

                    sendIntent.setPackage(packageName);
                    shareList.add(sendIntent); // add the final intent to list and continue to the loop
                }

            }

            if (shareList.isEmpty()) {
                // if no intent available then print this msg
                System.out.println("Do not Have Intent");
            } else {
                // if the intent is available now do the operation as we require ..here in this case the intent is add to the list then choose the intent for the user to share
                Intent chooserIntent = Intent.createChooser(shareList.remove(0), "Choose app to share");
                // The first matching intent becomes the chooser's target, and any others become
                // initial entries in the chooser. For example, with two matches the first is the
                // target and the second appears as an extra entry.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareList.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent); // start the intent to show
            }
        } else {
            // When the plugin is not installed, the settings screen for the recording plugin opens
            // instead, with req_tag 12.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * Load the expiry date of the account
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // The user-info lookup runs off the main thread; the label is only changed in
        // onPostExecute.
        new BackgroundTask<Void, Void>() {
            XstreamUserInfoModel userInfo;
            private String expireText;

            @Override
            public Void doInBackground(Void... voids) {
                // When the remote config says to use the parent profile, the lookup uses the
                // parent profile id instead of the connection's own uid.
                userInfo = AppUtils.useParentProfile(remoteConfigModel) ? ApiClient.getInstance(activity).getUserInfo(connectionInfo.getParent_profile_id()) : ApiClient.getInstance(activity).getUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If no user info is found, the expiry label keeps whatever it showed before.
                if (userInfo != null) {
                    try {
                        // A missing or empty expiry is shown as unlimited. A numeric one is
                        // seconds times 1000, formatted as day, month, year. A non-numeric one
                        // becomes "N/A" through the catch.
                        expireText = (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) ? CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy")
                                : activity.getString(R.string.str_unlimited);
                    } catch (NumberFormatException e) {
                        expireText = "N/A";
                    }
                    CommonUtils.log("expire123_", String.valueOf(expireText));
                    // If the computed text is ever empty, the label still falls back to the
                    // unlimited string.
                    if (!TextUtils.isEmpty(expireText)) {
                        expireDateText.setText(expireText);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * start live stream playback of channel
     */
    private void startPlayback(String url) {

        CommonUtils.log("groupList123_url", String.valueOf(url));

        // A null or empty URL skips the player completely and goes to the no-content state below.
        if (url != null && !url.equalsIgnoreCase("")) {
            try {
                // reset() returns the reused player to Idle, because setDataSource is only allowed
                // in that state, even while an older stream is still playing or preparing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                // prepareAsync returns at once. The spinner stays up until onPrepared starts the
                // stream, or until a buffering-end info event arrives.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                noContentText.setVisibility(View.GONE);
                // Restores the click handler on the preview, which the empty-URL branch may have
                // removed on an earlier call.
                playerFrame.setOnClickListener(this);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // When the fragment paused during preparation, the stream is left prepared
                        // but not started, and prepared stays false. onResume then resolves a new
                        // channel anyway.
                        if (!paused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            prepared = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // Each error moves the next attempt one position further through the first
                        // live group. Once the index passes the group's end, loadChannel finds no
                        // channel and the no-content text appears.
                        errorCount++;
                        // try the next channel of the group
                        if (!isSwitchingAccount)
                            loadChannel(errorCount);
                        // Returning true marks the error as handled, so the player does not go on
                        // to call a completion listener.
                        return true;
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));

                        // Only buffering start and end events move the spinner; every other info
                        // code is just logged.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Returning false reports the info event as not consumed, so the player
                        // carries on as normal.
                        return false;
                    }
                });


            } catch (Exception e) {
                // setDataSource or prepareAsync can throw, for example on a URL the player cannot
                // open. The spinner is then hidden and the no-content text shown, with no retry.
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                noContentText.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // With no stream, a click on the preview does nothing until startPlayback next gets a
            // URL.
            playerFrame.setOnClickListener(null);
        }

    }

    /**
     * Resolve the playing URL
     *
     * @param errorCount index of the channel to play in the first group
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannel(final int errorCount) {
        // The channel lookup and URL building run in the background. startPlayback runs in
        // onPostExecute on the main thread, with the url field, which stays null if no channel was
        // found.
        new BackgroundTask<Void, Void>() {
            public String url;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                // Cleared before the old stream is reset, so onPause does not call pause() on a
                // player that is not started.
                prepared = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // The first entry of this list decides which category is used as the fallback
                // group below.
                List<LiveChannelModel> liveChannelList = ApiClient.getInstance(activity).getLiveChannels(connectionInfo.getUid(), true, "live");

                LiveChannelWithEpgModel lastPlayedChannel = ApiClient.getInstance(activity).getLastPlayedChannel(connectionInfo.getUid());
                // A last played channel is tried first. After an error, or when nothing was played
                // before, errorCount picks a position inside the first group.
                if (lastPlayedChannel != null && errorCount == 0) {
                    currentlyPlayingChannel = lastPlayedChannel;
                } else {
                    // When the live list is null or empty and no last-played channel applies,
                    // currentlyPlayingChannel keeps whatever it held before this call.
                    if (liveChannelList != null && !liveChannelList.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelModelList = ApiClient.getInstance(activity).getChannelsWithEpg(connectionInfo.getUid(), liveChannelList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelModelList));
                        // When errorCount is at or past the end of the group, no channel is left:
                        // url stays null and startPlayback shows the no-content text.
                        if (liveChannelModelList != null && liveChannelModelList.size() > errorCount) {
                            currentlyPlayingChannel = liveChannelModelList.get(errorCount);
                        } else {
                            currentlyPlayingChannel = null;
                        }
                    }

                }

                // A direct URL needs a channel whose live model is present; otherwise url stays
                // null.
                if (currentlyPlayingChannel != null) {
                    LiveChannelModel channel = currentlyPlayingChannel.getLiveTVModel();
                    if (channel != null) {

                        // A stream id that already contains "http" is used as the full URL. Any
                        // other id is turned into a live stream URL with the "ts" extension for
                        // this connection.
                        url = channel.getStream_id().contains("http") ? channel.getStream_id() : AppUtils.buildStreamUrl(activity, connectionInfo, "live", channel.getStream_id(), "ts");

                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Always called, even with a null url, so the spinner turned on in onPreExecute is
                // hidden again by the empty-URL branch.
                startPlayback(url);
            }
        }.execute();
    }

    /**
     * Load radio channels
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        // The radio lookup runs once per view creation. Its result only shows the radio icon; it
        // does not change what the preview plays.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Replaces the field with the list the client returns, which may be null;
                // onPostExecute checks for both null and empty.
                liveChannelList = ApiClient.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The radio icon is only ever made visible here, never hidden. When there are no
                // radio channels, it keeps the visibility set by the layout.
                if (liveChannelList == null) {
                    hasRadio = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                } else {
                    if (!liveChannelList.isEmpty()) {
                        hasRadio = true;
                        // Only a non-empty list shows the radio icon, whose click opens the live
                        // player in radio-stream mode.
                        radioImage.setVisibility(View.VISIBLE);
                    } else {
                        hasRadio = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                }

            }
        }.execute();
    }

    /**
     * Switch account
     */
    @SuppressLint("StaticFieldLeak")
    private void switchAccount() {
        // Set before the logout call, so a playback error raised during logout does not start a
        // new channel lookup.
        isSwitchingAccount = true;
        // The logout itself is delegated to AppUtils, with this screen's connection and remote
        // config.
        AppUtils.logout(activity, connectionInfo, remoteConfigModel);
    }
}

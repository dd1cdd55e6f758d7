/*
 * Builds a dashboard screen of labelled tiles and icons that open other activities, plus a ticker,
 * the account name, an expiry date and a small preview that plays one live channel. onCreateView
 * looks up the views and creates a MediaPlayer. It then sets text and visibility from the remote
 * config, the stored connection and saved notifications, and starts a background lookup of radio
 * channels. onResume starts loadChannel, whose background task picks a channel and builds its
 * stream URL before handing it to playMedia on the UI thread. On a playback error the error
 * listener raises errorCount and loads the channel at that index, so errorCount is shared by the
 * error listener, onResume and channel choice. The paused and playerReady flags keep the player
 * from starting or pausing at the wrong moment.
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
 * Serves as the click listener for every tappable view it binds, so a single onClick dispatches on
 * the view id instead of each view having its own listener.
 */
public class DashboardElevenFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardElevenFragment";
    private LinearLayout accountLayout, playlistLayout;
    private RelativeLayout tickerLayout;
    private String firstParam;
    private String secondParam;
    private DashBoardActivity dashboardActivity;
    /**
     * Copied from DashBoardActivity's static field in onCreateView. Every background task and
     * intent here reads it, and onResume starts a channel load only when it is non-null.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Read from MyApplication in bindData. Most uses null-check it first, and it decides which
     * icons show, whether the ticker appears, and whether catch-up and VPN open.
     */
    private RemoteConfigModel remoteConfig;
    private ModelNotifications notifications;
    private SevenDashboardTextView liveTvView, moviesView, seriesView, epgView, vpnView, recentView, favouriteView, settingsView, channel247View;
    private TextView accountNameView, tickerTitleView, noContentView, expireDateView;
    private ImageView appListImageView, searchImageView, settingImageView, wifiView, refreshView, logoutView, switchAccountView, lockAppListView,
            appLogoView, reminderView, radioView;
    private MarqueeView tickerMarquee;
    private SevenDashboardTextView catchUpView, recordingView, multiScreenView, searchView, appListView, refreshDataView;

    // For live tv
    private FrameLayout playerFrame;
    private TextureView textureView;
    private ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    /**
     * False from the start of each loadChannel until onPrepared starts the stream. onPause pauses
     * only when it is true, because the player is not started before then.
     */
    private boolean playerReady = false;
    /**
     * Set by onPause and cleared by onResume. onPrepared reads it so that a stream which finishes
     * preparing while the fragment is paused is not started.
     */
    private boolean paused = false;
    /**
     * Counts playback errors for the fragment's whole lifetime and doubles as the index passed to
     * loadChannel. This class only ever raises it, so onResume reloads the channel at the index
     * the errors reached.
     */
    private int errorCount = 0;
    /**
     * Written only by the radio lookup's onPostExecute: true when a non-empty radio list was
     * found, false when the list was empty or null.
     */
    public boolean hasRadioChannels=false;
    /**
     * Set by startSwitchAccount before logging out; the error listener then stops loading further
     * channels.
     */
    public boolean switchingAccount = false;

    /**
     * Replaced whole by the background lookup, so it can become null if the lookup returns null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    /**
     * Written by loadChannel's background step and read by the player tile's click, which passes
     * it on to the fullscreen player.
     */
    private LiveChannelWithEpgModel currentChannel;

    public DashboardElevenFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param firstParam Parameter 1.
     * @param secondParam Parameter 2.
     * @return A new instance of fragment DashboardElevenFragment.
     */
    public static DashboardElevenFragment newInstance(String firstParam, String secondParam) {
        DashboardElevenFragment fragment = new DashboardElevenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstParam);
        args.putString(ARG_PARAM2, secondParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DashBoardActivity, or this cast throws. Every later call that needs a
        // Context, string or resource uses this reference.
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_dashboard_eleven, container, false);
        // bindViews must run first: bindData and loadRadioChannels both write to views it looks
        // up, and bindData reads connectionInfo, which is assigned from the activity just before
        // inflation.
        bindViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    private void bindData() {

        // Loads the image stored under the "app_logo" key into the logo view, with the wide logo
        // drawable as the fallback.
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();


        // Picks switch-account or logout by app name. Whenever remoteConfig is non-null, the mode
        // check below sets both views again, so this choice holds only when no remote config
        // exists.
        String brand = MyApplication.getInstance().getPrefManager().getAppName();
        if (brand != null && brand.equalsIgnoreCase("Example Player")) {
            switchAccountView.setVisibility(View.VISIBLE);
            logoutView.setVisibility(View.GONE);
        } else {
            switchAccountView.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
        }


        // Falls back to the "unknown" string when the activity has no connection, so the account
        // line is never left with its layout text.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameView.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameView.setText(dashboardActivity.getString(R.string.unknown));
        }


        // Each flag below shows or hides one icon. Nothing in this block runs without a remote
        // config, so the icons then keep their layout visibility.
        if (remoteConfig != null) {

            if (remoteConfig.getRemind_me()) {
                reminderView.setVisibility(View.VISIBLE);
            } else {
                reminderView.setVisibility(View.GONE);
            }


            if (remoteConfig.isShowWIFI()) {
                wifiView.setVisibility(View.VISIBLE);
            } else {
                wifiView.setVisibility(View.GONE);
            }


            if (remoteConfig.isShowSettings()) {
                settingImageView.setVisibility(View.VISIBLE);
            } else {
                settingImageView.setVisibility(View.GONE);
            }


            remoteConfig.isShowAppList();


            if (remoteConfig.isPrivate_menu()) {
                lockAppListView.setVisibility(View.VISIBLE);
            } else {
                lockAppListView.setVisibility(View.GONE);
            }


            // The three rules run in order and the last match wins. For example, if the
            // Xstream/M3U check is true, logout shows; if multi-profile is then enabled,
            // switch-account shows instead.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountView.setVisibility(View.GONE);
                logoutView.setVisibility(View.VISIBLE);
            } else {
                switchAccountView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.GONE);
            }


            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.GONE);
            }
        }

        if (connectionInfo != null) {

            // Code-login connections carry their server info as JSON inside the connection, so the
            // expiry comes from that JSON. Other logins fetch it from the database in the
            // background.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo serverinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (serverinfo != null) {
                        if (serverinfo.getUserInfo() != null) {
                            if (serverinfo.getUserInfo().getExpDate() != null) {
                                // The stored expiry is in seconds and formatDate takes
                                // milliseconds: a value of 1700000000 becomes 1700000000000 before
                                // it is formatted with the day, short month and four-digit year
                                // pattern.
                                String date = CommonUtils.formatDate((Long.parseLong(serverinfo.getUserInfo().getExpDate()) * 1000L),
                                        "dd MMM yyyy");
                                expireDateView.setText(date);
                                Log.e(TAG, "bindData: exp date: " + date);
                            } else {
                                expireDateView.setText("N/A");
                            }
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
                // Asynchronous, so the expiry view keeps its layout text until the task's
                // onPostExecute fills it in.
                loadExpiryDate();
            }


        }

        // Runs after remoteConfig is assigned above, since the ticker's visibility depends on its
        // ticker flag.
        updateTicker();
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
        refreshDataView = view.findViewById(R.id.ll_refreshdata);
        channel247View = view.findViewById(R.id.ll_24_7channel);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListView = view.findViewById(R.id.iv_lock_app_list);
        appListImageView = view.findViewById(R.id.iv_app_list);
        switchAccountView = view.findViewById(R.id.iv_switch_account);
        logoutView = view.findViewById(R.id.iv_logout);
        searchImageView = view.findViewById(R.id.iv_search);
        settingImageView = view.findViewById(R.id.iv_setting);
        refreshView = view.findViewById(R.id.iv_refresh);
        wifiView = view.findViewById(R.id.iv_wifi);
        accountNameView = view.findViewById(R.id.tv_account_name);
        tickerTitleView = view.findViewById(R.id.txt_tickertitle);
        noContentView = view.findViewById(R.id.txt_no_content);
        // Hidden until playMedia finds no URL or fails to set one up.
        noContentView.setVisibility(View.GONE);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        expireDateView = view.findViewById(R.id.tv_expire_date);
        appLogoView = view.findViewById(R.id.app_logo);

        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);
        // A recreated view releases the previous view's player.
        if (mediaPlayer != null) mediaPlayer.release();
        // A fresh player for each view. Video only appears once the texture listener below has
        // given the player a Surface.
        mediaPlayer = new MediaPlayer();

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface can become available before or after a data source is set. Either
                // way the player draws to it from then on, while the field is non-null.
                if (mediaPlayer != null) {
                    Surface surf = new Surface(surface);
                    mediaPlayer.setSurface(surf);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        radioView = view.findViewById(R.id.iv_radio);
        // Each small icon gets the same focus listener with the factor 1.7, for navigation by
        // remote or D-pad.
        radioView.setOnFocusChangeListener(new FocusScaleListener(radioView, 1.7f));


        // Each tile gets its label, centred text, icon and an icon size read from the same
        // dimension resource, cast from float pixels to int.
        channel247View.setContent(dashboardActivity.getString(R.string.str_dashboard_247), Gravity.CENTER,
                R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

       liveTvView.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER,
                R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER,
                R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setContent(dashboardActivity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnView.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), Gravity.CENTER, R.drawable.ic_settings_vpn_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListView.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), Gravity.CENTER, R.drawable.ic_settings_app,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataView.setContent(dashboardActivity.getString(R.string.str_refresh), Gravity.CENTER, R.drawable.ic_refresh_fullwhite_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        epgView.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteView.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(dashboardActivity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListImageView.setOnFocusChangeListener(new FocusScaleListener(appListImageView, 1.7f));

        searchImageView.setOnFocusChangeListener(new FocusScaleListener(searchImageView, 1.7f));
        settingImageView.setOnFocusChangeListener(new FocusScaleListener(settingImageView, 1.7f));
        wifiView.setOnFocusChangeListener(new FocusScaleListener(wifiView, 1.7f));
        refreshView.setOnFocusChangeListener(new FocusScaleListener(refreshView, 1.7f));
        logoutView.setOnFocusChangeListener(new FocusScaleListener(logoutView, 1.7f));
        switchAccountView.setOnFocusChangeListener(new FocusScaleListener(switchAccountView, 1.7f));
        lockAppListView.setOnFocusChangeListener(new FocusScaleListener(lockAppListView, 1.7f));
        reminderView = view.findViewById(R.id.iv_reminder_list);
        reminderView.setOnFocusChangeListener(new FocusScaleListener(reminderView, 1.7f));


        // Every view is routed to this fragment's onClick, which tells them apart by id.
        reminderView.setOnClickListener(this);
        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        channel247View.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingImageView.setOnClickListener(this);
        wifiView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        appListImageView.setOnClickListener(this);
        lockAppListView.setOnClickListener(this);
        // playMedia later removes this listener when there is nothing to play and sets it again
        // when a stream is set up, so tapping an empty preview does nothing.
        playerFrame.setOnClickListener(this);
        radioView.setOnClickListener(this);
        refreshDataView.setOnClickListener(this);
        // Gives initial focus to the live TV tile so a remote has a starting point.
        liveTvView.requestFocus();
    }

    /**
     * Notifications are stored as JSON in preferences. The ticker shows only when that JSON parses
     * to a non-null object and the remote config has its dashboard ticker flag on; otherwise the
     * whole ticker layout is hidden.
     */
    private void updateTicker() {
        Gson gson = new Gson();

        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (notifications != null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleView.setText(notifications.getTitle());
                tickerMarquee.setText(notifications.getMsg());
                // startScroll runs after both texts are set, so the marquee scrolls the new
                // message.
                tickerMarquee.startScroll();
            } else
                tickerLayout.setVisibility(View.GONE);
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannel(int channelIndex) {
        // onPreExecute runs on the UI thread before the database queries in doInBackground, and
        // onPostExecute hands the result to playMedia back on the UI thread.
        new BackgroundTask<Void, Void>() {
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                // Cleared here so onPause will not pause a player that is about to be reset and
                // prepared again.
                playerReady = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                List<LiveChannelModel> liveChannelList = ApiClient.getInstance(dashboardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastPlayedChannel = ApiClient.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());
                // A remembered last-played channel is tried first, at channelIndex 0; repeated
                // errors step through the list.
                if (lastPlayedChannel == null || channelIndex > 0) {
                    if (liveChannelList != null) {
                        if (!liveChannelList.isEmpty()) {
                            // Channels are taken from the category of the first live channel
                            // returned, and channelIndex counts within that category. For example,
                            // after the remembered channel fails, errorCount becomes 1, so the
                            // next try uses the second channel of that category.
                            List<LiveChannelWithEpgModel> categoryChannels = ApiClient.getInstance(dashboardActivity).getChannelsWithEpg(connectionInfo.getUid(), liveChannelList.get(0).getCategory_name());
                            CommonUtils.log("groupList123_liveChannelList", String.valueOf(categoryChannels));
                            // When the live list or the category list is null or empty,
                            // currentChannel is left unchanged, so it keeps whatever an earlier
                            // load chose.
                            if (categoryChannels != null) {
                                // An index past the end of the list leaves no channel, so once
                                // errors run past the last channel the no-content text shows.
                                if (categoryChannels.size() > channelIndex) {
                                    currentChannel = categoryChannels.get(channelIndex);
                                } else {
                                    currentChannel = null;
                                }
                            }
                        }
                    }
                } else {
                    currentChannel = lastPlayedChannel;
                }
                if (currentChannel != null) {
                    LiveChannelModel channelModel = currentChannel.getLiveTVModel();
                    if (channelModel != null) {
                        // A stream id that already contains "http" is played as given. Any other
                        // id, such as 12345, is turned into a URL by buildStreamUrl with the
                        // "live" type and "ts" extension. With no channel or no live model,
                        // streamUrl stays null.
                        if (channelModel.getStream_id().contains("http"))
                            streamUrl = channelModel.getStream_id();
                        else {
                            streamUrl = AppUtils.buildStreamUrl(dashboardActivity, connectionInfo,
                                    "live", channelModel.getStream_id(), "ts");
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null streamUrl makes playMedia show the no-content text and hide the spinner.
                playMedia(streamUrl);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            private String expireText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                // Some configurations store the account details under the parent profile, so the
                // lookup id is chosen here before querying.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If no user info was found, the expiry view keeps its previous text.
                if (userInfo != null) {
                    if (userInfo != null)
                        if (userInfo.getExpiry_date() != null) {
                            // An empty expiry means unlimited, digits are read as seconds and
                            // formatted, and anything else, such as "abc", falls to "N/A" through
                            // the NumberFormatException.
                            if (!userInfo.getExpiry_date().equalsIgnoreCase("")) {
                                try {
                                    expireText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                                } catch (NumberFormatException e) {
                                    expireText = "N/A";
                                }

                            } else {
                                expireText = dashboardActivity.getString(R.string.str_unlimited);
                            }
                        } else {
                            expireText = dashboardActivity.getString(R.string.str_unlimited);
                        }
                    else {
                        expireText = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expireText));
                    // The unlimited string is used if expireText somehow ends up empty, so the
                    // view never shows a blank date.
                    if (!TextUtils.isEmpty(expireText)) {
                        expireDateView.setText(expireText);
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
                // Runs off the UI thread; the result is only examined in onPostExecute.
                radioChannels = ApiClient.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }


            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (radioChannels != null) {
                    // The radio icon is only ever made visible here. When the list is empty or
                    // null, its visibility is left as the layout set it.
                    if (!radioChannels.isEmpty()) {
                        hasRadioChannels = true;
                        radioView.setVisibility(View.VISIBLE);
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

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // Delegates to CommonUtils with the stored connection, so every category tile opens the
        // same way and differs only in mediaType.
        CommonUtils.openCategory(dashboardActivity, connectionInfo, mediaType);
    }

    private void shareRecordings() {
        // When the recording plugin is installed, opens its recording list through a share
        // chooser. Otherwise it opens the settings screen for that plugin with request tag 12.
        if (CommonUtils.isAppInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = dashboardActivity.getPackageManager();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            // Lists every activity that accepts a SEND of any type; only those in the plugin's
            // package are kept below.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // Only share targets whose package contains RECORDING_PLUGIN_PACKAGE are kept. Any number
                // of matching activities may be collected.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent targetedShareIntent = new Intent();
                    targetedShareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    targetedShareIntent.setAction(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");

                    Gson gson = new Gson();
                    // The remote config and the app's colours are sent as JSON strings in a
                    // bundle, so the plugin can style its list like this app. The bundle is built
                    // again for each matching activity.
                    String remoteConfigModel = gson.toJson(remoteConfig);

                    Bundle bundle = new Bundle();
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
                    String colorModelJson = gson.toJson(colorModel);
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModel);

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
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first matching intent becomes the chooser's main target and the rest become
                // initial intents. With three matches, one is passed to createChooser and two go
                // into EXTRA_INITIAL_INTENTS; with one match, the extra is an empty array.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }
        } else {
            // Without the plugin, the user is sent to the plugin's settings page instead.
            Intent recordingIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            recordingIntent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            recordingIntent.putExtra("req_tag", 12);
            recordingIntent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(recordingIntent);
        }
    }

    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));

        // Both null and an empty string count as nothing to play.
        if (url != null && !url.equalsIgnoreCase("")) {
            try {

                // reset returns the player to its idle state, which setDataSource requires,
                // whatever stream it was playing, preparing or failing on before.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(url));
                // Prepares without blocking the UI thread. Playback starts only in onPrepared, so
                // the spinner stays until then.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.GONE);
                // Restores the tap-to-fullscreen action that an earlier empty result may have
                // removed.
                playerFrame.setOnClickListener(this);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // When the fragment was paused during preparation, the stream is not
                        // started and playerReady stays false; onResume then loads a channel
                        // again.
                        if (!paused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            playerReady = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // try the next channel of the group
                        errorCount = errorCount + 1;
                        // After logout has begun, errors no longer trigger new channel loads,
                        // which would otherwise keep querying with the connection being left.
                        if (!switchingAccount) {
                            loadChannel(errorCount);
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call a completion listener.
                        return true;
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));

                        // Shows the spinner while the stream buffers and hides it when buffering
                        // ends. Returning false leaves other info events to default handling.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "playMedia: url is null");
            noContentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // With nothing to play, taps on the preview are ignored until a later playMedia sets a
            // stream.
            playerFrame.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Ids that share a case, such as the search icon and the search tile, open the same
        // screen.
        switch (view.getId()) {
            case R.id.iv_logout:
                // Logout asks for confirmation first; only onConfirm clears the logged-in flag and
                // starts the switch.
                DialogHelper.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionManager.loggedIn = false;
                        startSwitchAccount();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_switch_account:
                // The switch-account icon skips the confirmation dialog and starts the switch at
                // once.
                SessionManager.loggedIn = false;
                startSwitchAccount();
                break;

            case R.id.llplaylist:
                // The prompt wording follows the same Xstream/M3U mode check that chose between
                // the logout and switch-account icons in bindData.
                DialogHelper.showOptionDialog(dashboardActivity, CommonUtils.getModeXstreamOrM3u(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.DialogOptionCallback() {
                    @Override
                    public void onYes(Dialog dialog) {
                        SessionManager.loggedIn = false;
                        startSwitchAccount();
                    }

                    @Override
                    public void onNo(Dialog dialog) {

                    }
                });
                break;

            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.ll_livetv:
                openCategory("live");
                break;

            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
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
            case R.id.ll_movies:
                openCategory("movie");
                break;

            case R.id.ll_series:
                openCategory("series");
                break;

            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                // For unsubscribed users, when in-app subscription is on and a rewarded ad is
                // loaded and ready, the ad dialog is shown and the VPN screen is not opened. In
                // every other case the code falls through to the VPN check below.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null) {
                    if (dashboardActivity.remoteConfigModel.getSub_in_app_status()) {
                        if (AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                            AppUtils.showRewardedAdDialog(dashboardActivity,
                                    dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                                    dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                                    dashboardActivity.rewardedAd);
                            return;
                        }
                    }
                }

                // Opens VPN settings only when the config allows VPN; otherwise a no-permission
                // toast shows. With no config, the click does nothing.
                if (remoteConfig != null) {
                    if (remoteConfig.isIs_vpn_on()) {
                        intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("req_name", RequestKeys.VPN);
                        intent.putExtra("req_tag", 19);
                        startActivity(intent);
                    } else {
                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ll_favourite:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_catch_up:
                // Catch-up opens only when CommonUtils allows it for this config; otherwise the
                // same no-permission toast shows.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_recording:
                shareRecordings();
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.iv_setting:
                // Opens the TV settings app directly when it is installed, and otherwise falls
                // back to the standard system settings action.
                if (CommonUtils.isAppInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent
                            (new ComponentName
                                    ("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;

            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;


            case R.id.ll_24_7channel:
                openCategory("24_7");
                break;


            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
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

            case R.id.iv_radio:
                // Opens the live player in its radio mode with the stored connection.
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;

            case R.id.iv_refresh:
            case R.id.ll_refreshdata:
                // Refresh is handled by the settings screen with request tag 17, whether it is
                // started from the small icon or from the tile.
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                intent.putExtra("connectionInfoModel", connectionInfo);
                dashboardActivity.startActivity(intent);
                break;
        }
    }


    /**
     * The flag is set before logout starts so that a playback error arriving during logout does
     * not start another channel load.
     */
    private void startSwitchAccount() {
        switchingAccount = true;
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing paused first lets the onPrepared of the load started below begin playback.
        paused = false;

        try {
            if (connectionInfo != null) {
                // Reloads using errorCount as the index, so after earlier errors the preview
                // resumes at the channel those errors reached, not at the remembered one. Any
                // exception while starting the load is caught here and resume carries on.
                loadChannel(errorCount);
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the pause check so that a preparation finishing after this point does not
        // start the stream.
        paused = true;
        // Only pauses, and only a started stream: pausing one that is still preparing is an
        // error. The player and its data source stay in place until onDestroy, and onResume
        // replaces the source by loading a channel again.
        if (mediaPlayer != null && playerReady) {
            mediaPlayer.pause();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the fragment is destroyed. The field still
        // refers to the released player afterwards, and bindViews releases it again only if a new
        // view is created first.
        if (mediaPlayer != null) {
            mediaPlayer.release();

        }
    }
}

/*
 * Builds and runs a dashboard screen inside DashBoardActivity: it shows tiles and top-bar icons,
 * account details, a notification ticker, and routes each click to another screen or system
 * setting. onCreate keeps the host activity. onCreateView then reads the activity's static
 * connection info, inflates the layout, binds views (initViews), fills them (bindData) and starts
 * a background radio-channel fetch. initViews must run first, since bindData and both background
 * tasks write to the view fields it sets. The subscription expiry and the radio list are fetched
 * on BackgroundTask threads and applied in onPostExecute. Every click arrives at one onClick,
 * which maps view ids to intents or helper calls.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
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
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;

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
 * Registered as the click listener of every tile and icon in initViews, so all navigation on this
 * screen goes through onClick.
 */
public class DashboardPurpleFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardPurpleFragment";

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";

    /**
     * Filled from the arguments bundle in onCreate; both stay null when the fragment has no
     * arguments.
     */
    private String mParam1;
    private String mParam2;

    private LinearLayout llLiveTv;
    private LinearLayout llMovies;
    private LinearLayout llSeries;
    private LinearLayout llEpg;
    private LinearLayout llVpn;
    private LinearLayout llRecent;
    private LinearLayout llFavourite;
    private LinearLayout llSettings;
    private ImageView ivRefresh;
    private ImageView ivWifi;
    private TextView tvExpireDate;
    private LinearLayout llCatchUp;
    private ImageView ivLogout;
    private ImageView appLogo;
    private LinearLayout llUpgradePremium;
    private LinearLayout llRecording;
    private LinearLayout llMultiScreen;
    private TextView tvAccountName;
    private ImageView ivSwitchAccount;
    private ImageView ivSearch;
    private ImageView ivSetting;
    private LinearLayout llSearch;
    /**
     * Set in onCreate from getActivity(). It serves as the Context for every intent, toast, string
     * lookup and ApiClient call, so it is null before onCreate runs.
     */
    private DashBoardActivity dashBoardActivity;
    /**
     * Copied from DashBoardActivity's static field in onCreateView and may be null. bindData
     * checks for null, but onClick passes it into intents as it is.
     */
    private ConnectionInfoModel connectionInfo;

    /**
     * Assigned in bindData from the application object and may stay null; the VPN, ticker and
     * visibility logic each check it before use.
     */
    private RemoteConfigModel remoteConfig;
    private ImageView ivAppList;
    private ImageView ivLockAppList;
    private ImageView ivReminderList;
    private ImageView ivRadio;
    private TextView tvTickerTitle;
    private MarqueeView marqueeTicker;
    private RelativeLayout rlTickerInfo;
    /**
     * Parsed from the stored notifications JSON in bindNotifications; null when nothing is stored.
     */
    private ModelNotifications notifications;
    private TextView tvLabelSearch;
    private TextView tvLabelLiveTv;
    private TextView tvLabelEpg;
    private TextView tvLabelVod;
    private TextView tvLabelSeries;
    private TextView tvLabelVpn;
    private TextView tvLabelFav;
    private TextView tvLabelHistory;
    private TextView tvLabelSetting;
    private TextView tvLabelCatchUp;
    private TextView tvLabelRecording;
    private TextView tvLabelMultiScreen;

    /**
     * Written only in loadRadioChannels' onPostExecute, so anything that reads it before that task
     * finishes sees false.
     */
    public boolean radioAvailable = false;
    /**
     * Starts as an empty list and is replaced by the API result, which can be null; onPostExecute
     * handles both null and empty.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * Fills the views from the app name, remote config and connection info. The switch-account and
     * logout icons are decided in up to three passes, and the last one to run wins: first the
     * app-name check, then the mode check, then the multi-profile check. For example, a matching
     * app name with the mode check true and multi-profile off ends with logout visible and switch
     * hidden.
     */
    private void bindData() {
        // Loads the image stored under the "app_logo" key, with the wide logo drawable as the
        // fallback.
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();

        String appName = MyApplication.getInstance().getPrefManager().getAppName();
        // The name comparison ignores case; a null app name takes the else branch and shows
        // logout.
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            ivSwitchAccount.setVisibility(View.VISIBLE);
            ivLogout.setVisibility(View.GONE);
        } else {
            ivSwitchAccount.setVisibility(View.GONE);
            ivLogout.setVisibility(View.VISIBLE);
        }

        // The upgrade tile is shown only when five things hold: the name is non-null, the
        // activity's own config field is non-null, in-app subscription status is on, the name
        // matches, and the user is not subscribed. This check reads the activity's
        // remoteConfigModel, not the application-level config read above.
        if (appName != null && dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && appName.equalsIgnoreCase("Purple IPTV") && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            llUpgradePremium.setVisibility(View.VISIBLE);
        } else {
            llUpgradePremium.setVisibility(View.GONE);
        }

        // The account label falls back to the unknown string when no connection is set.
        if (connectionInfo != null) {
            tvAccountName.setText(connectionInfo.getFriendly_name());
        } else {
            tvAccountName.setText(dashBoardActivity.getString(R.string.unknown));
        }

        // The whole block is skipped when the config is null, so the icon visibility from the
        // app-name check stays as it was.
        if (remoteConfig != null) {
            // This can only hide the upgrade tile shown above, never show it.
            if (remoteConfig.isIs_subscribed())
                llUpgradePremium.setVisibility(View.GONE);

            if (remoteConfig.isShowWIFI())
                ivWifi.setVisibility(View.VISIBLE);
            else
                ivWifi.setVisibility(View.GONE);

            if (remoteConfig.isShowSettings())
                ivSetting.setVisibility(View.VISIBLE);
            else
                ivSetting.setVisibility(View.GONE);

            if (remoteConfig.isShowAppList())
                ivAppList.setVisibility(View.VISIBLE);
            else
                ivAppList.setVisibility(View.GONE);

            if (remoteConfig.isPrivate_menu())
                ivLockAppList.setVisibility(View.VISIBLE);
            else
                ivLockAppList.setVisibility(View.GONE);

            if (remoteConfig.getRemind_me())
                ivReminderList.setVisibility(View.VISIBLE);
            else
                ivReminderList.setVisibility(View.GONE);


            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.getModeXstreamOrM3u(remoteConfig));
            // Overrides the app-name decision: true shows logout, false shows switch account.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                ivSwitchAccount.setVisibility(View.GONE);
                ivLogout.setVisibility(View.VISIBLE);
            }
            else {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }

            // Runs last in the block, so an enabled multi-profile setting ends with switch account
            // visible whatever the two earlier checks chose.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
        }
        // With no connection the expiry label keeps its layout text. A code login reads the expiry
        // from the connection's stored JSON; any other login queries ApiClient off the main
        // thread.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is parsed as Unix seconds and scaled to milliseconds
                            // before formatting as "dd MMM yyyy". For example, "86400" becomes
                            // 86,400,000 ms.
                            String expiryStr = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            tvExpireDate.setText(expiryStr);
                            Log.e(TAG, "bindData: exp date: " + expiryStr);
                        } else {
                            tvExpireDate.setText("N/A");
                        }
                    } else {
                        tvExpireDate.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvExpireDate.setText("N/A");
                }

            } else {
                loadExpiryDate();
            }
        }
        // Must come after remoteConfig is assigned above, because the ticker check reads that
        // field.
        bindNotifications();
    }

    /**
     * Looks up every view by id and wires focus and click listeners. The layout must contain each
     * id, because each result is dereferenced right away and a missing view throws a
     * NullPointerException here.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {
        llLiveTv = view.findViewById(R.id.ll_livetv);
        llMovies = view.findViewById(R.id.ll_movies);
        llSeries = view.findViewById(R.id.ll_series);
        llEpg = view.findViewById(R.id.ll_epg);
        llVpn = view.findViewById(R.id.ll_vpn);
        llRecent = view.findViewById(R.id.ll_recent);
        llFavourite = view.findViewById(R.id.ll_favourite);
        llSettings = view.findViewById(R.id.ll_settings);
        llCatchUp = view.findViewById(R.id.ll_catch_up);
        llRecording = view.findViewById(R.id.ll_recording);
        llUpgradePremium = view.findViewById(R.id.ll_upgrade_to_premium);
        llMultiScreen = view.findViewById(R.id.ll_multi_screen);
        llSearch = view.findViewById(R.id.ll_search);

        ivAppList = view.findViewById(R.id.iv_app_list);
        ivSwitchAccount = view.findViewById(R.id.iv_switch_account);
        ivLogout = view.findViewById(R.id.iv_logout);
        ivSearch = view.findViewById(R.id.iv_search);
        ivSetting = view.findViewById(R.id.iv_setting);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        ivWifi = view.findViewById(R.id.iv_wifi);

        tvAccountName = view.findViewById(R.id.tv_account_name);
        tvExpireDate = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);

        rlTickerInfo = view.findViewById(R.id.rl_tickerinfo);
        tvTickerTitle = view.findViewById(R.id.txt_tickertitle);
        marqueeTicker = view.findViewById(R.id.txttickertext);
        ivLockAppList = view.findViewById(R.id.iv_lock_app_list);
        ivReminderList = view.findViewById(R.id.iv_reminder_list);
        ivRadio = view.findViewById(R.id.iv_radio);

        tvLabelSearch = view.findViewById(R.id.txt_lable_search);
        tvLabelEpg = view.findViewById(R.id.txt_lable_epg);
        tvLabelLiveTv = view.findViewById(R.id.txt_lable_livetv);
        tvLabelVod = view.findViewById(R.id.txt_lable_vod);
        tvLabelSeries = view.findViewById(R.id.txt_lable_series);
        tvLabelVpn = view.findViewById(R.id.txt_lable_vpn);
        tvLabelFav = view.findViewById(R.id.txt_lable_fav);
        tvLabelHistory = view.findViewById(R.id.txt_lable_his);
        tvLabelCatchUp = view.findViewById(R.id.txt_lable_catchup);
        tvLabelSetting = view.findViewById(R.id.txt_lable_setting);
        tvLabelRecording = view.findViewById(R.id.txt_lable_recording);
        tvLabelMultiScreen = view.findViewById(R.id.txt_lable_multiscreen);

        // A TextView scrolls a marquee-ellipsized label only while it is selected or focused, so
        // marking the labels selected lets them scroll without focus.
        tvLabelSearch.setSelected(true);
        tvLabelEpg.setSelected(true);
        tvLabelLiveTv.setSelected(true);
        tvLabelVod.setSelected(true);
        tvLabelVpn.setSelected(true);
        tvLabelFav.setSelected(true);
        tvLabelHistory.setSelected(true);
        tvLabelCatchUp.setSelected(true);
        tvLabelSetting.setSelected(true);
        tvLabelRecording.setSelected(true);
        tvLabelMultiScreen.setSelected(true);

        // Each top-bar icon gets its own FocusScaleListener with a factor of 1.7f.
        ivAppList.setOnFocusChangeListener(new FocusScaleListener(ivAppList, 1.7f));
        ivSearch.setOnFocusChangeListener(new FocusScaleListener(ivSearch, 1.7f));
        ivSetting.setOnFocusChangeListener(new FocusScaleListener(ivSetting, 1.7f));
        ivWifi.setOnFocusChangeListener(new FocusScaleListener(ivWifi, 1.7f));
        ivRefresh.setOnFocusChangeListener(new FocusScaleListener(ivRefresh, 1.7f));
        ivLogout.setOnFocusChangeListener(new FocusScaleListener(ivLogout, 1.7f));
        ivSwitchAccount.setOnFocusChangeListener(new FocusScaleListener(ivSwitchAccount, 1.7f));
        ivLockAppList.setOnFocusChangeListener(new FocusScaleListener(ivLockAppList, 1.7f));
        ivReminderList.setOnFocusChangeListener(new FocusScaleListener(ivReminderList, 1.7f));
        ivRadio.setOnFocusChangeListener(new FocusScaleListener(ivRadio, 1.7f));

        // Every tile and icon routes to this fragment's onClick, which tells them apart by view
        // id.
        llSearch.setOnClickListener(this);
        llLiveTv.setOnClickListener(this);
        llMovies.setOnClickListener(this);
        llSeries.setOnClickListener(this);
        llEpg.setOnClickListener(this);
        llVpn.setOnClickListener(this);
        llFavourite.setOnClickListener(this);
        llCatchUp.setOnClickListener(this);
        llRecording.setOnClickListener(this);
        llMultiScreen.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llUpgradePremium.setOnClickListener(this);
        ivSwitchAccount.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        llRecent.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivAppList.setOnClickListener(this);
        ivLockAppList.setOnClickListener(this);
        ivReminderList.setOnClickListener(this);
        ivRadio.setOnClickListener(this);

        // Gives the Live TV tile focus when the view is built, so key navigation starts there.
        llLiveTv.requestFocus();
    }

    /**
     * Gson returns null for a null or empty JSON string, which hides the ticker. The ticker shows
     * only when notifications parsed, the config is present and its dashboard ticker flag is set.
     */
    private void bindNotifications() {
        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            rlTickerInfo.setVisibility(View.VISIBLE);
            tvTickerTitle.setText(notifications.getTitle());
            marqueeTicker.setText(notifications.getMsg());
            // Scrolling starts only after the message text is set.
            marqueeTicker.startScroll();
        } else {
            rlTickerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the package and activity name of every activity that accepts ACTION_SEND with any
     * MIME type; it changes no state. onClick calls it just before openRecordingPlugin.
     */
    private void checkRecordingPlugin() {
        PackageManager pm = dashBoardActivity.getPackageManager();

        //constructing new Intent and setting type to filter installed apps
        Intent send = new Intent(Intent.ACTION_SEND);
        // The wildcard MIME type makes the query match share targets for any content type.
        send.setType("*/*");

        //looping through all apps which are supporting thus type of intent
        for (ResolveInfo app : pm.queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY)) {
            //app.activityInfo.packageName will give you package name of specified app
            Log.e(TAG, "checkplugin: activities:" + app.activityInfo.packageName);
            Log.e(TAG, "checkplugin: activityInfo:" + app.activityInfo.name);
        }
    }

    /**
     * Fetches the user info on a background thread and writes the expiry label in onPostExecute on
     * the main thread. The caller guarantees connectionInfo is non-null, because both id lookups
     * dereference it.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            // Fields of the anonymous task, so the background result reaches onPostExecute without
            // a return value.
            private String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                // Uses the parent profile's id when the config says to use the parent profile,
                // otherwise the connection's own uid.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = ApiClient.getInstance(dashBoardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(dashBoardActivity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void voids) {
                super.onPostExecute(voids);

                // Four outcomes: null user info shows unlimited, a null or empty expiry shows
                // unlimited, a numeric expiry shows the formatted date, and a non-numeric expiry
                // shows N/A.
                if (userInfo != null) {
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            // Same seconds-to-milliseconds scaling as the code-login path, for
                            // example "3600" becomes 3,600,000 ms.
                            expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = dashBoardActivity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // An empty result from formatDate also falls back to the unlimited label.
                    if (!TextUtils.isEmpty(expiryText)) {
                        tvExpireDate.setText(expiryText);
                    } else {
                        tvExpireDate.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }

                } else {
                    tvExpireDate.setText(dashBoardActivity.getString(R.string.str_unlimited));

                }
            }
        }.execute();
    }

    /**
     * Stores both strings under the shared keys. The arguments bundle is kept by the fragment
     * framework across recreation, which is why onCreate reads them from there.
     */
    public static DashboardPurpleFragment newInstance(String param1, String param2) {
        DashboardPurpleFragment fragment = new DashboardPurpleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DashBoardActivity, or this cast throws ClassCastException.
        dashBoardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(PARAM1_KEY);
            mParam2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read each time the view is created, so a recreated view picks up the activity's current
        // static connection.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_purple_dashboard, container, false);
        // Binding must come before bindData and loadRadioChannels, which both use the view fields.
        initViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    /**
     * Fetches radio channels off the main thread. onPostExecute shows the radio icon only for a
     * non-empty list and never hides it, so with a null or empty result the icon keeps its layout
     * visibility and radioAvailable stays false.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = ApiClient.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void voids) {
                super.onPostExecute(voids);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        ivRadio.setVisibility(View.VISIBLE);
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

    /**
     * Cases follow two patterns. Most only build an intent and fall through to the single
     * startActivity at the end. Others act on their own (category, settings, recording, logout,
     * toasts) and leave the intent null. The radio case and the rewarded-ad VPN path return early.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // The search icon and search tile open the same screen. Search, history and favourites
            // share one activity and differ only in the media_type extra.
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;

            case R.id.ll_livetv:
                openMediaType("live");
                break;

            case R.id.ll_movies:
                openMediaType("movie");
                break;

            case R.id.ll_series:
                openMediaType("series");
                break;

            case R.id.ll_epg:
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;

            // For an unsubscribed user with a loaded rewarded ad and in-app status on, a ready ad
            // shows the unlock dialog and ends the click. Any other case falls through to the VPN
            // permission check below.
            case R.id.ll_vpn:
                if (remoteConfig != null && !remoteConfig.isIs_subscribed()) {
                    if (dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status()) {
                        if (AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                            AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                            return;
                        }
                    }
                }
                // The VPN screen opens only when the config enables VPN; a null config or VPN off
                // shows the no-permission toast and leaves the intent null.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;


            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;

            case R.id.ll_catch_up:
                // Catch-up follows the same pattern: allowed opens the category list with
                // media_type "catch_up", otherwise a toast is shown.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recording:
                // Logs the share targets first, then opens the plugin or its install screen.
                checkRecordingPlugin();
                openRecordingPlugin();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;

            case R.id.iv_refresh:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;

            // Switching account logs out at once, while the logout icon asks for confirmation
            // first. Both clear SessionManager.loggedIn before calling logout.
            case R.id.iv_switch_account:
                SessionManager.loggedIn = false;
                logout();
                break;

            case R.id.iv_logout:
                DialogHelper.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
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
                break;

            // Prefers the TV settings app's main activity when that package is installed,
            // otherwise the generic system settings action. Only the component path sets
            // FLAG_ACTIVITY_NEW_TASK.
            case R.id.iv_setting:
                if (CommonUtils.isAppInstalled(dashBoardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else
                    intent = new Intent(Settings.ACTION_SETTINGS);
                break;

            case R.id.ll_settings:
                // The settings tile hands everything to CommonUtils, so no intent is set here.
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;

            case R.id.iv_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;

            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;

            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                // The reminder list is opened with media_type "catch_up".
                intent.putExtra("media_type", "catch_up");
                break;

            // Starts the radio screen directly and returns. It is not gated on radioAvailable; the
            // icon only becomes visible once channels have loaded.
            case R.id.iv_radio:
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                return;
        }

        // The intent is null when a case handled itself or when VPN or catch-up was refused.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void openMediaType(String mediaType) {
        // Category opening for live, movie and series is left entirely to CommonUtils with the
        // current connection.
        CommonUtils.openCategory(dashBoardActivity, connectionInfo, mediaType);
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Public so other code can trigger it; both logout paths in onClick reach AppUtils through
        // here.
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);
    }

    /**
     * When the recording plugin package is installed, builds an explicit ACTION_SEND intent for
     * each matching share target and shows a chooser. Each intent carries this app's theme colors
     * and remote config as JSON. When the plugin is not installed, it opens
     * SettingsFragmentActivity with the recording-plugin request instead.
     */
    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called");
        if (CommonUtils.isAppInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> shareIntents = new ArrayList<>();
            PackageManager pm = dashBoardActivity.getPackageManager();

            //constructing new Intent and setting type to filter installed apps
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("*/*");

            //looping through all apps which are supporting thus type of intent
            List<ResolveInfo> infoList = pm.queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < infoList.size(); i++) {
                ResolveInfo resolveInfo = infoList.get(i);
                //app.activityInfo.packageName will give you package name of specified app
                String activityInfo = resolveInfo.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + activityInfo);
                //check specified app and create intent for passing data
                if (activityInfo.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent intent = new Intent();
                    //setting class name for intent
                    intent.setComponent(new ComponentName(activityInfo, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    //pack data in bundle and sent through intent
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashBoardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashBoardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashBoardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashBoardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashBoardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashBoardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashBoardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashBoardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashBoardActivity.getResources().getColor(R.color.focused_color));

                    Gson gson = new Gson();
                    String colorJson = gson.toJson(colorModel);
                    // Gson serializes a null config as the string "null", so the bundle always has
                    // this key.
                    String remoteconfigJson = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorJson);
                    bundle.putString("remoteConfigModelforrecording", remoteconfigJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);

                    // The bundle is nested under the "showrecordinglist" key. The caller's package
                    // name, the OTG flag and the recording path go as top-level extras.
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());

                    intent.setPackage(activityInfo);
                    shareIntents.add(intent);
                }
            }

            //for chooser dialog
            if (shareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // remove(0) makes the first match the chooser's main target and takes it out of
                // the list before toArray. For example, with three matches the first is the target
                // and the other two go in EXTRA_INITIAL_INTENTS.
                Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }
        } else {
            // Install screen for the plugin, using request tag 12 and the "Recording Plugin"
            // label.
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(intent);
        }
    }


}

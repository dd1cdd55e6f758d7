/*
 * Builds the dashboard home screen inside DashBoardActivity and routes each tile or icon press to
 * another screen or system action. onCreate keeps the host activity, and onCreateView reads the
 * current connection from DashBoardActivity's static field, finds the views and wires them, then
 * fills them. Filling decides which header icons and tiles are visible from the app name and two
 * remote config objects, shows the account name and an expiry date, and shows a notification
 * ticker. Two background queries run alongside: one reads the expiry for non-code logins, and one
 * reveals the radio icon once radio channels are found. A single onClick switch builds an Intent
 * per view id and launches it at the end, unless the case handles itself.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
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
 * One onClick handles every layout and icon registered in bindViews, so a new clickable view needs
 * both a listener line there and a case here.
 */
public class PurpleDashboardFragment extends Fragment implements View.OnClickListener {
    /**
     * Dashboard tiles, assigned in bindViews; they stay null until onCreateView has run.
     */
    private LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout, vpnLayout,
            recentLayout, favouriteLayout, settingsLayout, catchUpLayout,
            recordingLayout, upgradePremiumLayout, multiScreenLayout, searchLayout;
    /**
     * Header icons; switchAccountIcon and logoutIcon are always toggled as an opposite pair in
     * bindData, and the last rule applied there decides which one shows.
     */
    private ImageView appListIcon, switchAccountIcon, logoutIcon,
            searchIcon, settingIcon, refreshIcon, wifiIcon, appLogoIcon,lockAppListIcon,reminderListIcon,radioIcon;
    private TextView accountNameText, expireDateText;
    private static final String TAG = "DashboardPurpleFragment";
    /**
     * Copied from DashBoardActivity.connectionInfoModel on each onCreateView and may be null; most
     * launched screens receive it as the "connectionInfoModel" extra.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Set by casting getActivity() in onCreate, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private DashBoardActivity dashBoardActivity;
    /**
     * Assigned in bindData from MyApplication; it is a different object from
     * dashBoardActivity.remoteConfigModel, which the upgrade tile and VPN checks also read.
     */
    private RemoteConfigModel remoteConfig;

    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";

    /**
     * Filled from the arguments bundle in onCreate; they stay null when the fragment was built
     * without arguments.
     */
    private String param1;
    private String param2;
    private RelativeLayout tickerLayout;
    private TextView tickerTitleText;
    private MarqueeView tickerMarquee;
    /**
     * Parsed from stored preferences in bindNotifications and used only to fill the ticker.
     */
    private ModelNotifications notifications;
        /**
         * False until loadRadioChannels completes with at least one channel.
         */
        public boolean radioAvailable = false;
     /**
      * Replaced wholesale on the background thread by loadRadioChannels; the replacement may be
      * null.
      */
     private    List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * The framework recreates fragments through this no-argument constructor, so creation values
     * must travel in the arguments bundle, as newInstance does.
     */
    public PurpleDashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PurpleDashboardFragment.
     */
    public static PurpleDashboardFragment newInstance(String param1, String param2) {
        // Values go into setArguments rather than fields so they survive the fragment being
        // destroyed and recreated.
        PurpleDashboardFragment fragment = new PurpleDashboardFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashBoardActivity = (DashBoardActivity) getActivity();
        // Arguments are null when the fragment was created with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString(PARAM1_KEY);
            param2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again on every view creation, so a recreated view picks up whatever connection the
        // activity holds at that moment.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_m3u_purple_dashboard, container, false);
        // bindViews must run before bindData, which dereferences every view field it assigns.
        bindViews(view);
        bindData();
          // Asynchronous: the radio icon only appears later, after the query returns a non-empty
          // list.
          loadRadioChannels();
        return view;
    }


    /**
     * Visibility rules run in sequence and later ones overwrite earlier ones; with a non-null
     * remoteConfig, the mode check and multi-profile check replace the app-name choice for the
     * switch/logout pair.
     */
    private void bindData() {
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogoIcon, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();
        String playlistName = MyApplication.getInstance().getPrefManager().getAppName();
        // Case-insensitive match against one fixed app name: a match shows switch account,
        // anything else (including null) shows logout.
        if (playlistName != null && playlistName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // The upgrade tile needs all of: a non-null app name, a non-null activity remote config
        // with in-app subscription status on, the fixed app name, and no subscription. For example
        // a matching name with status on and is_subscribed false shows it; any subscribed flag
        // hides it.
        if (playlistName != null && dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status()
                && playlistName.equalsIgnoreCase("Purple IPTV") && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            upgradePremiumLayout.setVisibility(View.VISIBLE);
        } else {
            upgradePremiumLayout.setVisibility(View.GONE);
        }

        //Set account name
        if (connectionInfo != null) {
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }

        // When remoteConfig is null only the app-name rule sets switch/logout, and the wifi,
        // settings, app list, lock and reminder icons keep their layout defaults.
        if (remoteConfig != null) {
            // A second subscription check, against the application-level config, can hide the tile
            // even after the activity's config showed it.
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
            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) "  + CommonUtils.getModeXstreamOrM3u(remoteConfig));
            // Overrides the app-name rule: a true mode result shows logout, false shows switch
            // account.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            }
            else{
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Applied last, so multi-profile always wins: with a matching app name, a true mode
            // result and multi-profile enabled, the final state is switch account visible and
            // logout gone.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }


        // With no connection the expiry text keeps its layout default.
        if (connectionInfo != null) {
            // Code logins carry server info as JSON inside the connection and are parsed here on
            // the main thread; other logins look up user info in the background via
            // loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)){
                try{
                    ModelServerinfo modelServerinfo= new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if(modelServerinfo!=null){
                            if(modelServerinfo.getUserInfo()!=null && modelServerinfo.getUserInfo().getExpDate()!=null){
                                // The expiry is a string of seconds multiplied by 1000 to get
                                // milliseconds, e.g. "1700000000" becomes 1700000000000 before
                                // formatting as "dd MMM yyyy".
                                String expiryText= CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate())*1000L,"dd MMM yyyy");
                                expireDateText.setText(expiryText);
                                Log.e(TAG, "bindData: exp date: "+ expiryText);                            }
                            else {
                                expireDateText.setText("N/A");
                                }
                    }
                    else {
                        expireDateText.setText("N/A");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            }

            else{
                loadExpiryDate();
            }
        }
        // Must run after remoteConfig is assigned above, since the ticker rule reads it.
        bindNotifications();
    }


    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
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
        appLogoIcon = view.findViewById(R.id.app_logo);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);

        // Only the header icons grow, to 1.7 times, on focus; the tile layouts get no focus
        // listener here.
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
        // Gives the Live TV tile initial focus so D-pad navigation has a starting point.
        liveTvLayout.requestFocus();


        // The task runs getAllChannels off the main thread; nothing from it reaches the views.
        new AsyncTask<String, String, String>() {

            @Override
            public String doInBackground(String... strings) {
                // Queries the channels in the background; the result is not used.
                List<LiveChannelModel> modelList = ApiClient.getInstance(dashBoardActivity).getAllChannels();
                for (LiveChannelModel channelModel : modelList) {

                }
                return "";
            }
        }.execute();
    }


    /**
     * The ticker needs three things: parsed notifications, a non-null remoteConfig and its
     * dashboard ticker flag. Missing any one hides the whole ticker layout.
     */
    private void bindNotifications() {
        // Gson returns null for a null JSON string, which leaves notifications null and the ticker
        // hidden.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Scrolling starts only after the message text is set, so the marquee scrolls the
            // current message.
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Cases that set intent fall through to the shared startActivity at the end; cases that
        // toast, show a dialog or delegate leave it null, and the radio and account cases return
        // early.
        Intent intent = null;
        switch (view.getId()) {
            // The search icon and the search tile open the same screen; media_type picks search,
            // favourites or history mode in that one activity.
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;

            case R.id.ll_favourite:

                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;

            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;

            // The three content tiles delegate to openMediaList with "live", "movie" or "series"
            // and leave intent null.
            case R.id.ll_livetv:
                openMediaList("live");
                break;

            case R.id.ll_movies:
                openMediaList("movie");
                break;

            case R.id.ll_series:
                openMediaList("series");
                break;
            case R.id.ll_epg:
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;
            case R.id.ll_vpn:
                // The rewarded-ad dialog appears only when remoteConfig exists, the user is not
                // subscribed, the activity holds a rewarded ad, in-app subscription status is on
                // and the ad is ready; any other combination takes this branch. There the VPN
                // screen opens if is_vpn_on, otherwise a no-permission toast shows.
                if (remoteConfig == null || remoteConfig.isIs_subscribed() || (dashBoardActivity.rewardedAd == null ||!dashBoardActivity.remoteConfigModel.getSub_in_app_status()) || !AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("req_name", RequestKeys.VPN);
                        intent.putExtra("req_tag", 19);
                        // This break leaves the switch with intent set, so the shared
                        // startActivity opens the VPN screen.
                        break;
                    } else {
                        Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // No intent is set on this path; unlocking the VPN is left to the dialog.
                    AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                }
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

            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings page without any extras.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;

            case R.id.iv_setting:
                // When the TV settings package is installed its main settings activity is targeted
                // explicitly in a new task; otherwise the generic settings action is used.
                if (CommonUtils.isAppInstalled(dashBoardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else
                    intent = new Intent(Settings.ACTION_SETTINGS);
                break;
            case R.id.iv_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when CommonUtils.isCatchUpAllowed accepts the current
                // config; otherwise a no-permission toast shows.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recording:
                // checkPlugins only logs matching activities; openRecordingPlugin does the
                // launching or install prompt.
                checkPlugins();
                openRecordingPlugin();
                break;
            case R.id.ll_settings:
                // Settings are opened by CommonUtils.openSettings, so intent stays null here.
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list" );
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                break;

            case R.id.iv_lock_app_list:

                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);

                break;
            case R.id.iv_radio:
                {
                    // Radio starts LiveTVActivity in radio mode directly and returns, skipping the
                    // shared launch below; the icon is reachable only after loadRadioChannels made
                    // it visible.
                    intent= new Intent(dashBoardActivity,LiveTVActivity.class);


                    intent.putExtra("connectionInfoModel",connectionInfo);
                    intent.putExtra("media_type","radio_streams");
                    startActivity(intent);
                    Log.e(TAG, "onClick: iv_radio" );

                           return;
                   }

            case R.id.iv_switch_account:
                // Switching account clears the session flag and logs out at once with no
                // confirmation; return skips the final launch.
                SessionManager.loggedIn=false;
                logout();
                return;
            case R.id.iv_logout:
                // Logout asks first; the session flag is cleared and logout runs only on confirm,
                // and cancel just closes the dialog.
                DialogHelper.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionManager.loggedIn=false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                return;
        }

        // A null intent means the case already acted or refused, so nothing more is launched.
        if (intent != null) {
            startActivity(intent);
        }

    }




    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Hands the current connection and config to AppUtils.logout, which does the actual
        // sign-out work.
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);
    }


    /**
     * Asks the package manager for activities accepting ACTION_SEND with any MIME type and logs
     * each package and class name; it changes no state.
     */
    private void checkPlugins(){

        PackageManager pm = dashBoardActivity.getPackageManager();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("*/*");

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for(ResolveInfo info : resolveInfos){

            Log.e(TAG, "checkplugin: activities:" +info.activityInfo.packageName );

            Log.e(TAG, "checkplugin: activityInfo:" +info.activityInfo.name );
        }
    }



    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            private String expiryDate;
            public XstreamUserInfoModel userInfo;
            @Override
            public Void doInBackground(Void... param) {

                // Accounts using a parent profile are looked up by the parent profile id, others
                // by their own uid.
                if (AppUtils.useParentProfile(remoteConfig))
                    userInfo = ApiClient.getInstance(dashBoardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                else
                    userInfo = ApiClient.getInstance(dashBoardActivity).getUserInfo(connectionInfo.getUid());

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no user info found the expiry text is left unchanged.
                if (userInfo != null) {
                    // A null or empty stored expiry means no end date, shown as the unlimited
                    // string.
                    if (userInfo == null || userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expiryDate = dashBoardActivity.getString(R.string.str_unlimited);
                    } else {
                        try {
                            // Seconds become milliseconds before formatting; a non-numeric value
                            // yields "N/A" instead of throwing.
                            expiryDate = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryDate = "N/A";
                        }
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryDate));
                    // If formatting produced an empty string the unlimited text is shown instead
                    // of a blank field.
                    if (!TextUtils.isEmpty(expiryDate)) {
                        expireDateText.setText(expiryDate);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }
                }
            }

        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void openMediaList(final String media) {
        CommonUtils.openCategory(dashBoardActivity,connectionInfo,media);
    }

    /**
     * When the recording plugin is installed, builds one explicit ACTION_SEND intent for each
     * matching plugin activity, carrying theme colours, remote config, this package name, the OTG
     * path flag and the recording path, and opens a chooser. Without the plugin it opens the
     * settings screen's recording-plugin request instead.
     */
    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called" );


        if (CommonUtils.isAppInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {

            List<Intent> targetIntents = new ArrayList<Intent>();
            PackageManager pm = dashBoardActivity.getPackageManager();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("*/*");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + packageName);
                // A substring match, so any package whose name contains the plugin package
                // constant is accepted.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found" );
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Nine colour resources are copied into a ColorModel and sent to the plugin as
                    // JSON, together with the remote config as JSON.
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
                    String colorModelJson = gson.toJson(colorModel);
                    String remoteConfigJson = gson.toJson(remoteConfig);

                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);


                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);

                    // The nested bundle travels under the extra "showrecordinglist", the same text
                    // as its reqtype value.
                    intent.putExtra("showrecordinglist", bundle);

                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    intent.setPackage(packageName);
                    targetIntents.add(intent);
                }

            }

            // With no matching activity only a console message is printed and nothing opens.
            if (targetIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // Then show a dialog to user to select app to proceed
                Intent chooserIntent = Intent.createChooser(targetIntents.remove(0), "Choose app to share");

                // Add the other app intents as initial intents:
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
                // The first intent becomes the chooser's main target and the rest are offered as
                // initial intents; with exactly one match the list holds only that activity.
                dashBoardActivity.startActivity(chooserIntent);
            }
        }else {
            // The plugin is missing, so the settings screen is asked for its recording-plugin
            // request; req_tag 12 and the reqfor label are passed as given.
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void,Void>(){

            @Override
            public Void doInBackground(Void... voids) {
              radioChannels =   ApiClient.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Both a null result and an empty list leave radioAvailable false and only log the
                // case.
                if(radioChannels!=null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable=true;
                         radioIcon.setVisibility(View.VISIBLE);

                    }

                    else{radioAvailable=false;Log.e(TAG, "onPostExecute: getradiochannel is   empty:" );}
                }else{
                    radioAvailable=false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null" );
                }

            }
        }.execute();
    }

}

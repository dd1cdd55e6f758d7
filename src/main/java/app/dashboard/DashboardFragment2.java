/*
 * Builds and drives a dashboard screen of tiles and top-bar icons. Visibility of the icons and
 * tiles comes from two remote-configuration objects, the login mode and the subscription state,
 * and the screen also shows the account name, an expiry date and an optional notification ticker.
 * Every click goes to one onClick, which either hands off to a helper or builds an Intent that it
 * starts at its end. Two background tasks fetch the expiry date and the radio channel list, and
 * their onPostExecute updates views that bindViews has already looked up. onCreate must run before
 * onCreateView, because onCreate stores the host activity that bindData and every other helper use
 * as their Context.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.utils.AppUtils;
import app.utils.DialogCallbacks;
import app.utils.DialogHelper;
import app.utils.FocusScaleListener;
import app.database.ApiClient;
import app.common.AppConstants;
import app.common.CommonUtils;
import app.common.RequestKeys;
import core.session.SessionManager;
import core.tasks.BackgroundTask;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DashboardFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DashboardFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Shared log tag for every Log call in this fragment.
     */
    private static final String TAG = "DashboardPurpleFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance stores the two strings under these keys, and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set only by loadRadioChannels' onPostExecute, so it stays false until that background task
     * finishes.
     */
    public boolean radioAvailable = false;
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private DashBoardActivity dashBoardActivity;
    private LinearLayout liveTvLayout;
    private LinearLayout moviesLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout seriesLayout;
    private LinearLayout epgLayout;
    private LinearLayout catchUpLayout;
    private LinearLayout recordingLayout;
    private LinearLayout multiScreenLayout;
    private LinearLayout searchLayout;
    private LinearLayout favouriteLayout;
    private LinearLayout recentLayout;
    private LinearLayout upgradeLayout;
    private LinearLayout vpnLayout;
    private LinearLayout settingsLayout;
    private ImageView appListIcon;
    private ImageView lockAppListIcon;
    private ImageView switchAccountIcon;
    private ImageView reminderIcon;
    private ImageView searchIcon;
    private ImageView settingIcon;
    private ImageView wifiIcon;
    private ImageView refreshIcon;
    private ImageView logoutIcon;
    private ImageView appLogo;
    private TextView accountNameText;
    private TextView expireDateText;
    private TextView playlistNameText;
    private RelativeLayout tickerLayout;
    private TextView tickerTitleText;
    private MarqueeView tickerMarquee;
    /**
     * Filled by showTicker from notification JSON kept in preferences; null when nothing is
     * stored.
     */
    private ModelNotifications notifications;
    /**
     * Application-wide config assigned in bindData; null until then. It is separate from
     * dashBoardActivity.remoteConfigModel, and both are consulted in places, for example the
     * upgrade tile and the VPN branch.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Points at DashBoardActivity's static connectionInfoModel, re-read each time the view is
     * created; may be null, and several Intents pass it on as an extra.
     */
    private ConnectionInfoModel connectionInfo;

    /**
     * Holds the strings passed to newInstance; stays null when the fragment was created without
     * arguments.
     */
    private String firstParam;
    private String secondParam;
    private View clearCacheDivider;
    private ImageView radioIcon;
    /**
     * Replaced wholesale by the radio background task, so it can become null if the API returns
     * null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * The framework re-creates fragments through this no-argument constructor, so any input must
     * travel in the arguments Bundle that newInstance sets.
     */
    public DashboardFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardFragment2.
     */
    public static DashboardFragment2 newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle rather than fields so that they survive the
        // fragment being re-created.
        DashboardFragment2 fragment = new DashboardFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must run before onCreateView, since bindData, the click handlers and both background
		// tasks use this reference.
		this.dashBoardActivity = (DashBoardActivity) getActivity();
        // Null when the plain constructor was used; both parameter fields then stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-reading the static on every view creation picks up a connection the activity changed
        // while this fragment's view was gone.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View rootView = inflater.inflate(R.layout.fragment_twelve_dashboard, container, false);
        // Order matters: bindData writes to the views that bindViews looks up, and the radio
        // task's onPostExecute touches radioIcon, so both must follow bindViews.
        bindViews(rootView);
        bindData();
        loadRadioChannels();
        return rootView;
    }


    /**
     * Later blocks override earlier ones, so the final visibility of the switch-account and logout
     * icons comes from the last rule that applies. Defaults: logout shown. Xstream/M3u mode false:
     * switch shown. Multi-profile enabled: switch shown regardless. Parent profile used with a
     * sub-profile name: switch shown regardless.
     */
    private void bindData() {
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String brand = MyApplication.getInstance().getPrefManager().getAppName();
        // Defaults that stand when remoteConfig is null; later rules may flip them.
        switchAccountIcon.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.VISIBLE);


        // The upgrade tile is shown only when the brand and the activity's config are both
        // non-null, in-app subscription is enabled, the brand name matches one fixed name ignoring
        // case, and the user is not subscribed; every other path hides it.
        if (brand != null && dashBoardActivity.remoteConfigModel != null) {
            if (dashBoardActivity.remoteConfigModel.getSub_in_app_status() && brand.equalsIgnoreCase("Purple IPTV")) {
                if (!dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
                    upgradeLayout.setVisibility(View.VISIBLE);
                } else {
                    upgradeLayout.setVisibility(View.GONE);
                }

            } else {
                upgradeLayout.setVisibility(View.GONE);
            }
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        // Placeholder name; it may be replaced by the sub-profile name below and is hidden unless
        // the parent-profile rule applies.
        if (connectionInfo != null) {
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }
        if (remoteConfig != null) {
            // Second subscription check against the application config; it can hide a tile the
            // activity config just showed, so both configs must agree for the tile to stay
            // visible.
            if (remoteConfig.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.GONE);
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
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.getModeXstreamOrM3u(remoteConfig));
            // True keeps logout and hides switch-account; false does the reverse. The
            // multi-profile check just below can still override it.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Applied after the mode check, so an enabled multi-profile always ends with
            // switch-account shown and logout hidden in this block.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

        }
        if (connectionInfo != null) {
            // Code-login accounts carry their server info as JSON inside the connection, so the
            // expiry date is read locally instead of from the API.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e(TAG, "bindData: exp date:" + connectionInfo.getExpire_date());
                try {
                    Gson gson = new Gson();
                    ModelServerinfo modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry value is in seconds and formatDate takes milliseconds;
                            // "100" becomes 100 × 1000 = 100000 ms before formatting as "dd MMM
                            // yyyy".
                            String timestamp = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(timestamp);
                            Log.e(TAG, "bindData: exp date: " + timestamp);
                        } else {
                            expireDateText.setText("");
                        }
                    } else {
                        expireDateText.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("");
                }
            } else {
                // Other logins fetch the expiry asynchronously; connectionInfo is known non-null
                // here, which loadExpiryDate relies on.
                loadExpiryDate();
            }

        }
        // Every path through this block sets the visibility of the account name and playlist
        // label, and only the sub-profile path makes them visible, so the name set above is never
        // shown otherwise.
        if (AppUtils.useParentProfile(dashBoardActivity.remoteConfigModel) && connectionInfo != null) {
            if (connectionInfo.getSub_profile_name() != null) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                playlistNameText.setVisibility(View.VISIBLE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            } else {
                playlistNameText.setVisibility(View.INVISIBLE);
                accountNameText.setVisibility(View.INVISIBLE);
            }
        } else {
            playlistNameText.setVisibility(View.INVISIBLE);
            accountNameText.setVisibility(View.INVISIBLE);
        }
        // Runs last because showTicker reads remoteConfig, which is assigned at the top of
        // bindData.
        showTicker();
    }

    /**
     * Looks up every view, fixes the initial visibility of the catch-up tile and the clear-cache
     * divider, attaches focus scaling to the top-bar icons and routes every click here to onClick.
     */
    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
		this.liveTvLayout = view.findViewById(R.id.ll_livetv);
        this.moviesLayout = view.findViewById(R.id.ll_movies);
        this.seriesLayout = view.findViewById(R.id.ll_series);
        this.epgLayout = view.findViewById(R.id.ll_epg);
        this.vpnLayout = view.findViewById(R.id.ll_vpn);
        this.recentLayout = view.findViewById(R.id.ll_recent);
		this.favouriteLayout = view.findViewById(R.id.ll_favourite);
        this.settingsLayout = view.findViewById(R.id.ll_settings);

		this.catchUpLayout = view.findViewById(R.id.ll_catch_up);
        // Hidden from the start; its click branch in onClick also checks catch-up permission.
        catchUpLayout.setVisibility(View.GONE);
		this.recordingLayout = view.findViewById(R.id.ll_recording);
		this.upgradeLayout = view.findViewById(R.id.ll_upgrade_to_premium);
		this.multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
		this.searchLayout = view.findViewById(R.id.ll_search);
		this.clearCacheLayout = view.findViewById(R.id.ll_clear_cache);
        this.clearCacheDivider = view.findViewById(R.id.view_clearcache);
        clearCacheDivider.setVisibility(View.GONE);
        clearCacheLayout.setVisibility(View.VISIBLE);
        this.appListIcon= view.findViewById(R.id.iv_app_list);
        this.switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        this.logoutIcon = view.findViewById(R.id.iv_logout);
        this.searchIcon = view.findViewById(R.id.iv_search);
        this.settingIcon = view.findViewById(R.id.iv_setting);
        this.refreshIcon = view.findViewById(R.id.iv_refresh);
        this.wifiIcon = view.findViewById(R.id.iv_wifi);
        this.accountNameText = view.findViewById(R.id.tv_account_name);
        this.expireDateText = view.findViewById(R.id.tv_expire_date);
        this.playlistNameText = view.findViewById(R.id.txt_plname);
        this.appLogo = view.findViewById(R.id.app_logo);
        this.tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        this.tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        this.tickerMarquee = view.findViewById(R.id.txttickertext);
        this.lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        this.reminderIcon = view.findViewById(R.id.iv_reminder_list);
        this.radioIcon = view.findViewById(R.id.iv_radio);
        // Each icon gets its own FocusScaleListener bound to itself, all with the same 1.7f
        // argument.
        this.appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        this.searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        this.settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        this.wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        this.refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        this.logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        this.switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        this.lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        this.reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        this.radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
		// All of these views share onClick, which dispatches on view id; a view registered here
		// without a matching branch hits the final else and does nothing.
		this.searchLayout.setOnClickListener(this);
		this.clearCacheLayout.setOnClickListener(this);
		this.liveTvLayout.setOnClickListener(this);
		this.moviesLayout.setOnClickListener(this);
		this.seriesLayout.setOnClickListener(this);
		this.epgLayout.setOnClickListener(this);
		this.vpnLayout.setOnClickListener(this);
		this.favouriteLayout.setOnClickListener(this);
		this.catchUpLayout.setOnClickListener(this);
		this.recordingLayout.setOnClickListener(this);
		this.multiScreenLayout.setOnClickListener(this);
		this.settingsLayout.setOnClickListener(this);
		this.upgradeLayout.setOnClickListener(this);
        this.switchAccountIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.recentLayout.setOnClickListener(this);
        this.settingIcon.setOnClickListener(this);
        this.wifiIcon.setOnClickListener(this);
        this.refreshIcon.setOnClickListener(this);
        this.logoutIcon.setOnClickListener(this);
        this.appListIcon.setOnClickListener(this);
        this.lockAppListIcon.setOnClickListener(this);
        this.reminderIcon.setOnClickListener(this);
        this.radioIcon.setOnClickListener(this);
		// Gives D-pad navigation a starting point on the live TV tile.
		this.liveTvLayout.requestFocus();
    }

    // Shows the stored notification in the dashboard ticker when enabled
    private void showTicker() {

        // Gson returns null for a null or empty JSON string, which leads to the hidden-ticker
        // branch below.
        String notificationsJson = MyApplication.getInstance().getPrefManager().getNotifications();
        Gson gson = new Gson();
        notifications = gson.fromJson(notificationsJson, ModelNotifications.class);

        // The ticker appears only when a notification exists, the application config is loaded and
        // its dashboard-ticker flag is set.
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Scrolling starts after both texts are set, so the marquee runs with the current
            // message.
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }



    // Open Category List for given media type
    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // Every category tile uses this helper with a media-type string: "24_7", "live", "movie"
        // or "series".
        CommonUtils.openCategory(dashBoardActivity, connectionInfo, mediaType);
    }

    @Override
    public void onClick(View v) {
        // Branches either handle the click and return, or assign intent and fall through to the
        // single startActivity at the end; an unknown id returns in the final else, so intent is
        // never null there.
        Intent intent = null;
        int id = v.getId();
        if (id == R.id.ll_search || id == R.id.iv_search) {
            // The search tile and the search icon both open the "24_7" category.
            openCategory("24_7");
            return;
        } else if (id == R.id.ll_clear_cache) {
            // The cache is cleared only after the user confirms; requireContext throws
            // IllegalStateException if the fragment is detached when Yes is pressed.
            DialogHelper.showOptionDialog(
                    dashBoardActivity,
                    dashBoardActivity.getResources().getString(R.string.clear_catch_are_you_sure_want_to_clear_catch_data),
                    new DialogCallbacks.DialogOptionCallback() {
                        @Override
                        public void onYes(Dialog dialog) {
                            clearCache(requireContext());
                        }

                        @Override
                        public void onNo(Dialog dialog) {
                        }
                    });
            return;
        }

        else if (id == R.id.ll_livetv) {//Live tv
            openCategory("live");
            return;
        }
        else if (id == R.id.ll_movies) {//Vod
            openCategory("movie");
            return;
        } else if (id == R.id.ll_series) {//Series
            openCategory("series");
            return;
        } else if (id == R.id.ll_epg) {//EPG
            // EPG reuses CategoryListActivity, distinguished by media_type "epg".
            intent = new Intent(dashBoardActivity, CategoryListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "epg");
        } else if (id == R.id.ll_vpn) {

            // Non-subscribers with the in-app subscription flag on and a loaded, ready rewarded ad
            // get the ad dialog instead of the VPN screen. Otherwise the VPN screen opens only
            // when the config's VPN flag is on, and any other case shows a no-permission toast.
            if (remoteConfig != null && !remoteConfig.isIs_subscribed()&&dashBoardActivity.rewardedAd!=null&&dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {

                AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                return;

            } else {

                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    // req_name and req_tag travel together as extras to SettingsFragmentActivity;
                    // the other branches that open it pass their own pairs.
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
            }

        } else if (id == R.id.ll_recent) {//Recent
            intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_history");
        } else if (id == R.id.ll_favourite) {//Favourite
            intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_favourite");
        } else if (id == R.id.ll_catch_up) {//Catch up
            // Catch-up opens only when CommonUtils allows it for the current config; otherwise a
            // toast is shown and nothing starts.
            if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
            }
            else {
                Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                return;
            }

        } else if (id == R.id.ll_recording) {//Recording
            // listSharePlugins only logs the share targets; openRecordingPlugin does the actual
            // launching.
            listSharePlugins();
            openRecordingPlugin();
            return;
        } else if (id == R.id.ll_multi_screen) {//Multi screen
            intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
        } else if (id == R.id.ll_settings) {//Settings
            // Settings routing depends on the config, so it is left entirely to CommonUtils.
            CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
            return;
        }  else if (id == R.id.iv_refresh) {
            intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
            intent.putExtra("req_tag", 17);
        }  else if (id == R.id.ll_upgrade_to_premium) {//Upgrade to premium
            intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
            intent.putExtra("req_tag", 20);
        }
        else if (id == R.id.iv_setting) {//Device settings
            // Prefers the TV settings app's main activity when that package is installed, and
            // falls back to the standard system settings action.
            if (CommonUtils.isAppInstalled(dashBoardActivity, "com.android.tv.settings")) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                intent.setComponent(componentName);
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
        } else if (id == R.id.iv_wifi) {//WIFI
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }
        else if (id == R.id.iv_switch_account) {//Switch account
            // Unlike logout, switching account clears the static login flag and logs out at once,
            // without a confirmation dialog.
            SessionManager.loggedIn = false;
            logout();
            return;
        }
        else if (id == R.id.iv_logout) {//logout
            // After confirmation the dialog is dismissed first and logout runs 1000 ms later on
            // the thread that created the Handler, here the main thread.
            DialogHelper.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SessionManager.loggedIn = false;

                            logout();
                        }
                    }, 1000);

                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            return;


        } else if (id == R.id.iv_app_list) {//my app list
            intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.APP_LIST);
            intent.putExtra("req_tag", 22);
        } else if (id == R.id.iv_lock_app_list) {//private app list
            intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
            intent.putExtra("req_tag", 23);
        }else if (id == R.id.iv_reminder_list) {//Reminders
            Log.e(TAG, "onClick: iv_reminder_list" );
            intent = new Intent(dashBoardActivity, RemainderListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            // The reminder list is opened with media_type "catch_up".
            intent.putExtra("media_type", "catch_up");
        } else if (id == R.id.iv_radio) {//My radio
            // The radio icon is made visible by loadRadioChannels only when channels exist; this
            // branch starts its own activity and returns.
            intent = new Intent(dashBoardActivity, LiveTVActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type",  "radio_streams");
            startActivity(intent);
            Log.e(TAG, "onClick: iv_radio" );
            return;
        } else {
            // Ids with no branch leave intent null, so this return keeps startActivity from being
            // reached.
            return;
        }


        // Reached only by branches that assigned an Intent.
        startActivity(intent);
    }


    /*

           Methods to open plugins

     */

    private void listSharePlugins() {
        // Queries every activity that handles ACTION_SEND for any MIME type and only logs their
        // package and class names; it has no other effect.
        PackageManager pm = dashBoardActivity.getPackageManager();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

        String activityName;
        String packageName;

        for (ResolveInfo info : activities) {
            packageName = info.activityInfo.packageName;
            Log.e(TAG, "checkplugin: activities:"+ packageName );

            activityName = info.activityInfo.name;
            Log.e(TAG, "checkplugin: activityInfo:"+ activityName );

        }
    }


    /* CLEAR CACHE OPERATIONS */
    public static void clearCache(Context context) {
        // Deletes the whole app cache directory, the directory itself included, and toasts success
        // only if every entry was removed; any exception is printed and no toast appears.
        try {

            String msg;
            if (deleteRecursive(context.getCacheDir())) {
                msg = context.getResources().getString(R.string.clear_catch_clear_catch_success);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                msg = context.getResources().getString(R.string.str_error_unknown);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first delete that stops at the first failure and returns false, leaving the rest in
     * place. A null or nonexistent path returns false. Example: dir A holding file f and dir B
     * with file g deletes g, B, f and then A, returning true, though the order of f and B follows
     * list().
     */
    public static boolean deleteRecursive(File fileOrDirectory) {

        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if (children == null || children.length == 0)
                return fileOrDirectory.delete();
            for (String child : children)
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;

            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }


    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // All logout work, including the use of connection and config, is left to AppUtils.
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);

    }


    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        BackgroundTask<Void, Void> backgroundTask = new BackgroundTask<Void, Void>() {
            // Holds the formatted result between formatting and setting the view; it lives only
            // inside this task.
            private String expireDate;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... param) {
                // connectionInfo is non-null here only because the single caller runs inside a
                // null check in bindData.
                if (AppUtils.useParentProfile(remoteConfig))
                    userInfo = ApiClient.getInstance(dashBoardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                else
                    userInfo = ApiClient.getInstance(dashBoardActivity).getUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    String timestamp;
                    try {
                        // Seconds are converted to milliseconds before formatting; Long.parseLong
                        // failure is caught below as NumberFormatException.
                        timestamp = userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("") ? CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy") : dashBoardActivity.getString(R.string.str_unlimited);
                    } catch (NumberFormatException e) {
                        timestamp = "N/A";
                    }
                    expireDate = timestamp;
                    CommonUtils.log("expire123_", String.valueOf(timestamp));
                    // An empty formatted result also falls back to the unlimited text.
                    if (!TextUtils.isEmpty(expireDate)) {
                        expireDateText.setText(expireDate);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        };
        backgroundTask.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        // The field is replaced on the background thread and read in onPostExecute. The icon is
        // only ever made visible here, never hidden, so with no channels its visibility stays as
        // the layout defines it.
        BackgroundTask<Void, Void> backgroundTask = new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... param) {
                radioChannels = ApiClient.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        radioAvailable = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:" );
                    }
                } else {
                    radioAvailable = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null" );
                }
            }
        };
        backgroundTask.execute();
    }

    /**
     * If the recording plugin is installed, a chooser opens with explicit share intents aimed at
     * the plugin's activities; otherwise the plugin's settings page opens.
     */
    private void openRecordingPlugin() {

        Log.e(TAG, "openRecordingpluginwithlist: called");

        // Recording plugin installed: offer its share activities, otherwise open the plugin settings page
        if (CommonUtils.isAppInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {

            PackageManager pm = dashBoardActivity.getPackageManager();
            ResolveInfo ri = null;
            String packageName = null;

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

            List<Intent> targetedShareIntents = new ArrayList<>();
            // Each ACTION_SEND handler whose package name contains the plugin package gets its own
            // explicit intent with theme data, config JSON, background image, host package name,
            // OTG flag and recording path.
            for (int i = 0; i < activities.size(); i++) {
                ri = activities.get(i);
                packageName = ri.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + packageName);

                // A substring match, so any package whose name contains the plugin package string
                // is included.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Nine colours from this app's resources are packed into a ColorModel and sent
                    // as JSON under "colorModelforrecording".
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
                    String json = gson.toJson(colorModel);
                    String remoteConfigJson = gson.toJson(remoteConfig);

                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording",json);
                    bundle.putString("remoteConfigModelforrecording",remoteConfigJson);
                    bundle.putString("reqtype","showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);

                    // The whole Bundle is nested under the extra "showrecordinglist", the same
                    // string as its reqtype entry.
                    intent.putExtra("showrecordinglist",bundle);
                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
                // No matching activity means nothing opens; the only output is a line on standard
                // out.
                if (targetedShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                }
                else{
                    // The first matched intent becomes the chooser's main target and the rest go
                    // as initial intents. remove(0) runs before toArray, so the first is not
                    // listed twice; with 3 matches that gives 1 target plus 2 extras.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    dashBoardActivity.startActivity(chooserIntent);
                }

        } else {
            // Opens the settings screen for the recording plugin, passing the connection the same
            // way the other settings requests do.
            Intent settingsIntent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            settingsIntent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            settingsIntent.putExtra("req_tag", 12);
            settingsIntent.putExtra("reqfor","Recording Plugin");
            settingsIntent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(settingsIntent);
        }
    }


}

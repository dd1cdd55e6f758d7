/*
 * Builds a TV-style dashboard screen whose grid of tiles and row of icons open live TV, movies,
 * series, EPG, catch-up, recording, multi-screen, search, reminders, app lists and system
 * settings. onCreate captures the host DashBoardActivity and its static connection. onCreateView
 * then calls initViews, which finds and wires the views, before bindData, which fills them in.
 * That order matters because bindData writes to views that initViews assigns. bindData uses the
 * remote config and stored preferences to show or hide icons, set the account name and expiry
 * date, and start the notification ticker. Clicks from the registered views all reach onClick,
 * which dispatches on view id.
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
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.TeqiqDashboardTextView;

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

public class DashboardTeqiqFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into param1Value and
     * param2Value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardTeqiqFragment";
    /**
     * Grid tiles. Each gets its label, text size and icon in initViews and sends its clicks to
     * this fragment's onClick.
     */
    TeqiqDashboardTextView liveTvItem, moviesItem, seriesItem, epgItem, settingsItem, catchUpItem, recordingItem, multiScreenItem;
    TeqiqDashboardTextView searchItem, appListItem, wifiSettingItem, androidSettingItem;
    ImageView refreshIcon, wifiIcon, reminderIcon;
    TextView expireDateText;
    ImageView logoutIcon, appLogo;
    TextView accountNameText;
    ImageView switchAccountIcon;
    ImageView searchIcon, settingIcon;
    /**
     * Host activity, cast in onCreate. Nearly every method here reads it for resources, the
     * package manager or startActivity, so it must be set before initViews runs.
     */
    DashBoardActivity activity;
    ImageView appListIcon, lockAppListIcon;
    TextView tickerTitleText;
    MarqueeView tickerText;
    RelativeLayout tickerLayout;
    /**
     * Copy of DashBoardActivity.connectionInfoModel taken in onCreate. It is passed to launched
     * screens as the "connectionInfoModel" extra and drives the expiry-date lookup. bindData reads
     * the static field directly for the account name.
     */
    ConnectionInfoModel connectionInfo;
    /**
     * Parsed again from preferences on each bindTicker call. It is null when nothing is stored or
     * parsing yields nothing.
     */
    private ModelNotifications notifications;
    /**
     * Null until bindData assigns it. onClick branches read whatever value bindData last stored,
     * and most treat null as the feature being unavailable.
     */
    private RemoteConfigModel remoteConfig;

    private String param1Value;
    private String param2Value;

    /**
     * Fragments are recreated through a no-argument constructor, so arguments must go through
     * newInstance and the Bundle, not through constructor parameters.
     */
    public DashboardTeqiqFragment() {
        // Required empty public constructor
    }

    /**
     * Visibility of the switch-account and logout icons is decided in three passes, and the last
     * one to run wins: the app-name rule first, then getModeXstreamOrM3u, then multi-profile.
     * Reordering these blocks changes which icon the user sees. When remoteConfig is null, only
     * the app-name rule applies.
     */
    private void bindData() {
        AppUtils.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        // Read again on every bind, so the click handlers below act on the same config that
        // decided which icons are visible.
        remoteConfig = MyApplication.getRemoteConfig();


        // The comparison ignores case. A null or different app name falls to the else branch,
        // which shows logout.
        String appName = MyApplication.getInstance().getPrefManager().getAppName();
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the static field, not the connectionInfo copy, so the name reflects whatever
        // DashBoardActivity holds at bind time. With no connection, the localized "unknown" string
        // is shown.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());

        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }
        // Each flag sets its view both ways, VISIBLE or GONE, so binding again fully resets these
        // icons. When remoteConfig is null, none of these icons is touched and each keeps its
        // layout visibility.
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
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }
            // The app-list tile and the lock-app-list icon are controlled by separate flags, so
            // either can show without the other.
            boolean isShowAppList = remoteConfig.isShowAppList();

            if (isShowAppList) {
                appListItem.setVisibility(View.VISIBLE);
            } else {
                appListItem.setVisibility(View.GONE);
            }
            boolean isPrivateMenu = remoteConfig.isPrivate_menu();
            if (isPrivateMenu) {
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
            // Multi-profile forces switch-account even when getModeXstreamOrM3u asked for logout.
            // There is no else branch, so when it is off the previous pass's choice stands.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Two sources for the expiry date. Code-login connections carry their server info as JSON
        // on the connection itself and are parsed at once. Other connections are looked up off the
        // UI thread by loadExpiryDate. With no connection, the text is never set.
        if (connectionInfo != null) {

            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    String expiryDate;

                    // Gson returns null for a null or empty string, which the following null check
                    // turns into "N/A".
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The stored value is a count of seconds, multiplied by 1000 to get
                            // milliseconds before formatting as "dd MMM yyyy". For example, "1000"
                            // becomes 1000000 ms. A non-numeric value makes parseLong throw, and
                            // the catch below shows "N/A".
                            expiryDate = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(expiryDate);
                            Log.e(TAG, "bindData: exp date: " + expiryDate);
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
                // Returns at once. The expiry text is only filled when the background lookup
                // finishes, and until then it keeps whatever the layout set.
                loadExpiryDate();
            }
        }
        // Runs last because it reads the remoteConfig assigned at the top of this method.
        bindTicker();

    }

    private void initViews(View view) {
        liveTvItem = view.findViewById(R.id.ll_livetv);
        moviesItem = view.findViewById(R.id.ll_movies);
        seriesItem = view.findViewById(R.id.ll_series);
        epgItem = view.findViewById(R.id.ll_epg);
        settingsItem = view.findViewById(R.id.ll_settings);
        catchUpItem = view.findViewById(R.id.ll_catch_up);
        recordingItem = view.findViewById(R.id.ll_recording);
        multiScreenItem = view.findViewById(R.id.ll_multi_screen);
        searchItem = view.findViewById(R.id.ll_search);
        appListItem = view.findViewById(R.id.ll_app_list);
        wifiSettingItem = view.findViewById(R.id.ll_wifi_setting);
        androidSettingItem = view.findViewById(R.id.ll_android_setting);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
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
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // The reminder icon is wired here, separately from the other icons below. Each icon gets
        // its own FocusScaleListener instance with the same 1.7f argument.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);
        // Arguments are the label, a text size of 15, an icon drawable and a pixel size.
        // getDimension returns a float in pixels, and the int cast truncates it, so 45.9 becomes
        // 45.
        liveTvItem.setContent(activity.getString(R.string.str_teqiq_live_tv), 15, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesItem.setContent(activity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesItem.setContent(activity.getString(R.string.str_dashboard_tvshows), 15, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListItem.setContent(activity.getString(R.string.str_teqiq_on_demand), 15, R.drawable.ic_settings_app, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgItem.setContent(activity.getString(R.string.str_teqiq_epg), 15, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsItem.setContent(activity.getString(R.string.str_teqiq_app_setting), 15, R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpItem.setContent(activity.getString(R.string.str_dashboard_catch_up), 15, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingItem.setContent(activity.getString(R.string.str_teqiq_recording), 15, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenItem.setContent(activity.getString(R.string.str_dashboard_multi_screen), 15, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchItem.setContent(activity.getString(R.string.str_search), 15, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        // The Wi-Fi and Android settings tiles reuse the search drawable as their icon.
        wifiSettingItem.setContent(activity.getString(R.string.str_teqiq_wifi_setting), 15, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        androidSettingItem.setContent(activity.getString(R.string.str_teqiq_android_setting), 15, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        // Tiles and icons all share this fragment as their click listener, so adding a view here
        // also needs a matching id branch in onClick, or its clicks do nothing.
        appListItem.setOnClickListener(this);
        searchItem.setOnClickListener(this);
        liveTvItem.setOnClickListener(this);
        moviesItem.setOnClickListener(this);
        seriesItem.setOnClickListener(this);
        epgItem.setOnClickListener(this);
        catchUpItem.setOnClickListener(this);
        recordingItem.setOnClickListener(this);
        multiScreenItem.setOnClickListener(this);
        settingsItem.setOnClickListener(this);
        wifiSettingItem.setOnClickListener(this);
        androidSettingItem.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // Gives the live TV tile focus when the screen opens, so key navigation starts from the
        // first grid item.
        liveTvItem.requestFocus();
    }

    private void bindTicker() {
        // Gson yields null when the stored preference is null or empty, and that case hides the
        // ticker below.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (notifications != null) {
            // The ticker shows only when notifications were parsed and the remote config exists
            // with its dashboard ticker flag on. A null config counts as off.
            boolean isDashBoardTickerSet = remoteConfig != null && remoteConfig.getDashbord_ticker();

            if (isDashBoardTickerSet) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                // Scrolling starts only after the message text is set, so the marquee runs over
                // the current message.
                tickerText.startScroll();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The anonymous task below keeps a reference to this fragment. The lint suppression silences
     * the StaticFieldLeak warning for it.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // The profile lookup runs in doInBackground, and the view is only written in
        // onPostExecute. The userInfo field carries the result between the two.
        new BackgroundTask<Void, Void>() {
            private String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... params) {
                // Depending on the config, the account info comes from the parent profile id or
                // from this connection's own uid.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = ApiClient.getInstance(activity).getUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(activity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // When the lookup finds nothing, the expiry text is left unchanged.
                if (userInfo != null) {
                    try {
                        // A null or empty expiry is shown as the "unlimited" string. A numeric
                        // value is treated as seconds and scaled by 1000 before formatting. A
                        // non-numeric value throws NumberFormatException and becomes "N/A".
                        expiryText = (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) ? CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy") : activity.getString(R.string.str_unlimited);
                    } catch (NumberFormatException e) {
                        expiryText = "N/A";
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));

                    // Falls back to "unlimited" if formatting produced an empty string.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }

                }
            }
        }.execute();
    }

    /**
     * Preferred way to create this fragment. The two strings travel in the arguments Bundle, so
     * they are restored if the system recreates the fragment.
     */
    public static DashboardTeqiqFragment newInstance(String param1, String param2) {
        DashboardTeqiqFragment fragment = new DashboardTeqiqFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(final String media_type) {
        // Delegates the whole category launch to CommonUtils with the captured connection and the
        // media type that onClick passes in ("movie", "series" or "live").
        CommonUtils.openCategory(activity, connectionInfo, media_type);
    }

    private void openRecordingPlugin() {
        // When the recording plugin is installed, a targeted send is built to its activities.
        // Otherwise the settings screen for the plugin opens instead.
        if (CommonUtils.isAppInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Matching activities are found by querying every activity that accepts ACTION_SEND
            // with a wildcard type. The same type string is then set on each targeted intent.
            String type = "*/*";
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);

                // Uses contains, not equals, so any package whose name includes the plugin package
                // name also matches and gets its own intent.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType(type);//Most Imp type you have to provide

                    // The theme colors are read from resources and sent as JSON together with the
                    // remote config, so the plugin receives them as plain strings in the bundle.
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
                    String remoteConfigJson = gson.toJson(remoteConfig);
                    String colorModelJson = gson.toJson(colorModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // The colors, config, request type and background image go in a nested bundle
                    // under "showrecordinglist". The OTG flag, this app's package name and the
                    // recording path are separate top-level extras.
                    intent.putExtra("showrecordinglist", bundle);

                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    // Pins the intent to the matched package, so only that app can receive it.
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);
                }
            }
                /*
                 * Extra check for empty targetShareIntents
                 */
                if (targetShareIntents.isEmpty()) {
                    // Reached when the plugin is installed but none of its activities accepted the
                    // query. Only a console line is printed, and the user sees nothing.
                    System.out.println("Do not Have Intent");
                } else {

                    // The first targeted intent becomes the chooser's base, and the rest are
                    // offered as initial intents. With three matches, one is the base and two are
                    // extras. With one match, the array is empty.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }

        } else {
            // Opens the settings screen on its recording-plugin request, with req_tag 12, the
            // connection and a "reqfor" label.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("reqfor", "Recording Plugin");
            activity.startActivity(intent);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host. A host of any other activity type throws ClassCastException here.
        activity = (DashBoardActivity) getActivity();
        // Captures the connection once. Later changes to the static field are not seen by the
        // click handlers or by loadExpiryDate.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Delegates to AppUtils with the captured connection and the config from the last bind.
        // Callers in onClick clear SessionManager.loggedIn before calling this.
        AppUtils.logout(activity, connectionInfo, remoteConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_teqiq, container, false);
        // initViews must run before bindData, because bindData writes to the views that initViews
        // assigns.
        initViews(view);
        bindData();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches purely on view id, in one if-else chain, so each id takes exactly the first
        // branch that matches it.
        if (v.getId() == R.id.ll_movies) {
            openCategory("movie");
        } else if (v.getId() == R.id.ll_series) {
            openCategory("series");
        } else if (v.getId() == R.id.ll_livetv) {
            openCategory("live");
        } else if (v.getId() == R.id.ll_epg) {
            Intent intent = new Intent(activity, CategoryListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "epg");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_catch_up) {
            // Catch-up opens the category list only if the config allows it. Otherwise a long "no
            // permission" toast is shown.
            if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                Intent intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.ll_multi_screen) {
            Intent intent = new Intent(activity, MultiScreenActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            startActivity(intent);

        } else if (v.getId() == R.id.ll_recording) {
            openRecordingPlugin();
        } else if (v.getId() == R.id.ll_vpn) {
            // The first else pairs with the inner if, and the last else with the outer if. When no
            // rewarded-ad path applies, meaning no config, already subscribed, no ad, in-app
            // subscription off or ad not ready, VPN settings open if the VPN flag is on, and a
            // toast shows otherwise. When every ad condition holds, the rewarded-ad unlock dialog
            // is shown instead.
            if (remoteConfig == null || remoteConfig.isIs_subscribed() || activity.rewardedAd == null || !activity.remoteConfigModel.getSub_in_app_status() || !AppUtils.isRewardedAdReady(activity.rewardedAd))
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    Intent intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
            else {
                AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);

            }
        } else if (v.getId() == R.id.iv_refresh) {
            // Refresh opens the settings screen on its refresh-data request, req_tag 17.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
            intent.putExtra("req_tag", 17);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_upgrade_to_premium) {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
            intent.putExtra("req_tag", 20);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_settings) {
            // Settings routing is left entirely to CommonUtils, which receives the config, the
            // host and the connection.
            CommonUtils.openSettings(remoteConfig, activity, connectionInfo);

        } else if (v.getId() == R.id.ll_account) {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.ACCOUNT);
            intent.putExtra("req_tag", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_app_list) {
            // Launches a separately installed app by its package name. If the app is installed but
            // has no launch intent, the click does nothing and shows no toast.
            if (CommonUtils.isAppInstalled(activity, "com.teqiq.teqiqondemand")) {
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.teqiq.teqiqondemand");

                if (launchIntent != null) {

                    activity.startActivity(launchIntent);//null pointer check in case package name was not found
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.str_error_app_not_installed), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.ll_wifi_setting || v.getId() == R.id.iv_wifi) {
            // The Wi-Fi tile and the Wi-Fi icon share this branch and both open the system Wi-Fi
            // settings screen.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (v.getId() == R.id.ll_search || v.getId() == R.id.iv_search) {
            // The search tile and search icon open the same universal search screen, with
            // media_type "universal_search".
            Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "universal_search");
            startActivity(intent);

        } else if (v.getId() == R.id.ll_android_setting || v.getId() == R.id.iv_setting) {
            Intent intent;
            // When the TV settings package is present, its main settings activity is named
            // explicitly and started with FLAG_ACTIVITY_NEW_TASK. Otherwise the generic system
            // settings action is used.
            if (CommonUtils.isAppInstalled(activity, "com.android.tv.settings")) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
            } else {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            startActivity(intent);
        } else if (v.getId() == R.id.ll_recent) {
            Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            // Same screen as search, but with media_type "universal_history".
            intent.putExtra("media_type", "universal_history");
            startActivity(intent);
        } else if (v.getId() == R.id.iv_logout) {
            // Logout asks for confirmation, and only the positive answer ends the session.
            // SessionManager.loggedIn is cleared before logout is called, both here and in the
            // switch-account branch.
            DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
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
        } else if (v.getId() == R.id.iv_reminder_list) {
            Log.e(TAG, "onClick: iv_reminder_list");
            // The reminder list is opened with media_type "catch_up", the same value the catch-up
            // branch uses.
            Intent intent = new Intent(activity, RemainderListActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("media_type", "catch_up");
            startActivity(intent);
        } else if (v.getId() == R.id.iv_app_list) {
            // The app-list and lock-app-list icons open the same settings screen with different
            // request keys, req_tag 22 and 23.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.APP_LIST);
            intent.putExtra("req_tag", 22);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_lock_app_list) {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
            intent.putExtra("req_tag", 23);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_switch_account) {
            // Switch account logs out at once, with no confirmation dialog, unlike the logout
            // icon.
            SessionManager.loggedIn = false;
            logout();
        }
    }
}

/*
 * Runs the dashboard home screen of a TV-style app: onCreate takes the host activity and its
 * shared connection info, onCreateView inflates the layout, and the screen is then set up in three
 * steps. initViews finds every tile and header icon and routes all their clicks to this fragment;
 * bindData applies remote-config switches, the account name, expiry date and ticker;
 * loadRadioChannels then shows the radio icon in the background. onClick maps each view id to an
 * activity launch, a settings screen or a logout. The fields remoteConfig and connectionInfo are
 * set during this setup and read later by the background tasks and by onClick.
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
import com.purple.iptv.player.views.MastermindDashboardTextView;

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
 * Must be hosted by DashBoardActivity, because onCreate casts getActivity() to it; any other host
 * throws a ClassCastException there. The same instance serves as click listener for every tile and
 * icon.
 */
public class DashboardMastermindFragment extends Fragment implements View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardMastermind";
    /**
     * Dashboard tiles, each filled by setContent in initViews with a label, text size, icon and
     * icon size.
     */
    private MastermindDashboardTextView liveTvView, moviesView, seriesView, epgView, vpnView, recentView, favouriteView, settingsView, catchUpView, recordingView, multiScreenView, searchView, accountView, appListView;
    private ImageView appListIcon, searchIcon, settingIcon, wifiIcon, refreshIcon, logoutIcon, switchAccountIcon, appLogoView, lockAppListIcon, radioIcon;
    private TextView expireDateText, tickerTitleText;
    private TextView accountNameText;
    /**
     * Stays false until loadRadioChannels finishes; only its onPostExecute writes it, so readers
     * before then see false.
     */
    public boolean radioAvailable = false;
    /**
     * Filled from the arguments that newInstance stores, read back in onCreate.
     */
    private String mParam1;
    private String mParam2;
    private DashBoardActivity dashboardActivity;
    /**
     * Null until bindData runs; both background tasks and onClick read it, so they depend on
     * bindData having run first.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Copy of DashBoardActivity.connectionInfoModel taken in onCreate, so later changes to that
     * static are not seen here. bindData still reads the static directly for the account name.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Replaced wholesale by the background result, which may be null, so callers check for null as
     * well as empty.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    /**
     * Parsed again from preferences on every bindTicker call.
     */
    private ModelNotifications notifications;
    private MarqueeView tickerMarquee;
    private RelativeLayout tickerLayout;
    private ImageView reminderIcon;

    /**
     * Several rules in turn set which of the switch-account and logout icons shows, and the last
     * rule that applies wins. Example: remoteConfig present, getModeXstreamOrM3u true,
     * multi-profile off gives logout; if useParentProfile is then true and a sub-profile name
     * exists, switch-account shows instead. remoteConfig must be assigned before bindTicker runs
     * at the end, because bindTicker reads it.
     */
    private void bindData() {
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        // The case-insensitive app-name check only decides the icons when remoteConfig is null,
        // since the block below overwrites both icons otherwise.
        String provider = MyApplication.getInstance().getPrefManager().getAppName();
        if (provider!=null && provider.equalsIgnoreCase("Purple IPTV")){
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        }else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the static model, not the connectionInfo field, so both refer to the same object
        // only if nothing changed it after onCreate.
        if (DashBoardActivity.connectionInfoModel!=null){
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        }else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }
        // With no remote config, the reminder, wifi, settings, app-list and lock icons keep
        // whatever visibility the layout gives them.
        if (remoteConfig!=null){
            if (remoteConfig.getRemind_me()){
                reminderIcon.setVisibility(View.VISIBLE);

            }else {
                reminderIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()){
                wifiIcon.setVisibility(View.VISIBLE);

            }else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()){
                settingIcon.setVisibility(View.VISIBLE);

            }else {
                settingIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowAppList()){
                appListView.setVisibility(View.VISIBLE);

            }else {
                appListView.setVisibility(View.GONE);
            }if (remoteConfig.isPrivate_menu()){
                lockAppListIcon.setVisibility(View.VISIBLE);

            }else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // True selects logout; false selects switch-account.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)){
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            }else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Multi-profile forces the switch-account icon even when getModeXstreamOrM3u asked for
            // logout just above.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())){
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // Code-login accounts carry their server info as JSON on the connection model and are
        // parsed here right away. Other accounts fetch it through loadExpiryDate in the
        // background. With no connection, the expiry text keeps its layout value.
        if(connectionInfo!=null){
            if(FetchDataActivity.isCodeLogin(connectionInfo)){
                try {
                    // Gson returns null for a null JSON string, which lands in the "N/A" branch
                    // below.
                    ModelServerinfo modelXstreamServerInfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelXstreamServerInfo!=null){
                        if (modelXstreamServerInfo.getUserInfo() != null && modelXstreamServerInfo.getUserInfo().getExpDate()!=null ) {
                            String str_expiry_date = modelXstreamServerInfo.getUserInfo().getExpDate();

                            // The stored expiry is seconds since the epoch; times 1000 gives
                            // milliseconds, e.g. 1700000000 becomes 1700000000000 before
                            // formatting as day, short month and year.
                            String expiryText = CommonUtils.formatDate(Long.parseLong(str_expiry_date)*1000L, "dd MMM yyyy");
                            expireDateText.setText(expiryText);
                            Log.e(TAG, "bindData: exp date: "+expiryText);
                        }else {
                            expireDateText.setText("N/A");
                        }

                    }else {
                        expireDateText.setText("N/A");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            }else {
                loadExpiryDate();
            }
        }

        // Uses the activity's own remoteConfigModel here, where loadExpiryDate uses the
        // remoteConfig field; both must agree for the icons and the expiry lookup to match. A
        // sub-profile name replaces the account name and forces switch-account.
        if (AppUtils.useParentProfile(dashboardActivity.remoteConfigModel)){
            if (connectionInfo!=null && connectionInfo.getSub_profile_name()!=null){
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            }

        }
        // Selected state is what lets a TextView scroll if the layout gives it marquee
        // ellipsizing, so long account names can scroll.
        accountNameText.setSelected(true);

        bindTicker();
    }
    /**
     * Must run before bindData, which sets visibility and text on the views found here. All header
     * icons get the same focus listener with 1.7f, and every tile and icon gets this fragment as
     * click listener.
     */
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
        appLogoView = view.findViewById(R.id.app_logo);

        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // The reminder icon is wired here separately from the other header icons but gets the same
        // focus and click treatment.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        tickerLayout= view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee= view.findViewById(R.id.txttickertext);

        // The size comes from a dimension in pixels as a float; the int cast truncates, e.g. 50.8
        // becomes 50.
        liveTvView.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_50));
        moviesView.setContent(dashboardActivity.getString(R.string.str_dashboard_movie),  17, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesView.setContent(dashboardActivity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnView.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn),17, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListView.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgView.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        // Favourites and recording pass 15 where the other tiles pass 17.
        favouriteView.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), 15, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(dashboardActivity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        accountView.setContent(dashboardActivity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // Found and wired here, but only loadRadioChannels makes it visible.
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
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
        // Gives D-pad navigation a starting point on the live TV tile.
        liveTvView.requestFocus();
    }

    /**
     * Hides the ticker when there is no saved notification, no remote config, or the ticker flag
     * is off; otherwise fills title and message and starts scrolling.
     */
    private void bindTicker() {

        // A null preference value gives a null model, which hides the ticker below.
        notifications=new Gson().fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (notifications==null || remoteConfig==null || !remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.GONE);
            return;
        }
        tickerLayout.setVisibility(View.VISIBLE);
        tickerTitleText.setText(notifications.getTitle());
        tickerMarquee.setText(notifications.getMsg());
        tickerMarquee.startScroll();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            // Fields of the task carry the result from doInBackground to onPostExecute.
            public XstreamUserInfoModel userInfo;
            String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig)){
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getParent_profile_id());
                }else {
                    userInfo = ApiClient.getInstance(dashboardActivity).getUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    try {
                        // A numeric value is formatted as a date; a null or blank value shows the
                        // unlimited string; a non-numeric value such as "abc" throws
                        // NumberFormatException and shows "N/A". The inner null check on userInfo
                        // repeats the outer one.
                        expiryText = userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("") ? CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy") : dashboardActivity.getString(R.string.str_unlimited);
                    } catch (NumberFormatException e) {
                        expiryText = "N/A";
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // If formatting gives empty text, the unlimited string is used instead.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute(new Void[]{});
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Written on the background thread and read in onPostExecute after the task
                // finishes.
                radioChannels = ApiClient.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels != null && !radioChannels.isEmpty()) {
                    radioAvailable=true;
                    radioIcon.setVisibility(View.VISIBLE);
                } else {
                    radioAvailable=false;
                    Log.e(TAG, radioChannels == null ? "onPostExecute: getradiochannel is null" : "onPostExecute: getradiochannel is   empty:");
                }
            }
        }.execute(new Void[]{});

    }

    /**
     * Stores both strings in the fragment arguments so they come back after the system recreates
     * the fragment; onCreate reads them.
     */
    public static DashboardMastermindFragment newInstance(String param1, String param2) {
        DashboardMastermindFragment fragment = new DashboardMastermindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        CommonUtils.openCategory(dashboardActivity,connectionInfo,mediaType);
    }


    // Hands the recording list over to the installed recording plugin, or asks to install it
    private void shareToRecordingApps() {

        // When the plugin is installed, every activity that accepts ACTION_SEND for any type is
        // queried. Those whose package name contains the plugin package get an explicit intent
        // with theme colors, remote config, request type, background image, OTG flag, this app's
        // package name and recording path. If no match is found, nothing is launched.
        if (CommonUtils.isAppInstalled(dashboardActivity,AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> intentShareList = new ArrayList<>();
            final PackageManager packageManager = dashboardActivity.getPackageManager();
            Intent activities = new Intent(Intent.ACTION_SEND);
            activities.setType("*/*");
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(activities, 0);

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName );
                // Substring match, so any package whose name contains the plugin package string
                // also qualifies.
                if (packageName.contains((AppConstants.RECORDING_PLUGIN_PACKAGE))) {


                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");


                    // Current theme colors are sent as JSON so the plugin's recording list can use
                    // the same colors.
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
                    // A null remoteConfig serialises to the JSON text "null" rather than failing.
                    String remoteConfigModel = gson.toJson(remoteConfig);
                    String colorModelJson = gson.toJson(colorModel);
                    Bundle args = new Bundle();
                    args.putString("colorModelforrecording", colorModelJson);
                    args.putString("remoteConfigModelforrecording", remoteConfigModel);
                    args.putString("reqtype","showrecordinglist");
                    args.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // These values travel as a nested Bundle under one extra, while the flags
                    // below are top-level extras.
                    intent.putExtra("showrecordinglist",args);
                    intent.putExtra("ispathotgselected",DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname",dashboardActivity.getPackageName());
                    intent.putExtra("path",MyApplication.getInstance().getPrefManager().getRecordingPath());
                    intent.setPackage(packageName);
                    intentShareList.add(intent);
                }
            }

            if (intentShareList.isEmpty()) {
                // nothing to show
                System.out.println("Do not Have Intent");
            } else {
                // The first intent is removed to become the chooser target, so it is not listed a
                // second time among the initial intents.
                Intent chooser = Intent.createChooser(intentShareList.remove(0), "Choose app to share");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentShareList.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooser);
            }
        }else {
            // Without the plugin, opens the settings screen for the recording plugin, passing the
            // current connection.
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("reqfor","Recording Plugin");
            dashboardActivity.startActivity(intent);
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_mastermind, container, false);
        initViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppUtils.logout(dashboardActivity,connectionInfo,remoteConfig);

    }

    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()){
            case R.id.ll_livetv:
                openCategory("live");
                break;

            case R.id.ll_movies:
                openCategory("movie");
                break;

            case R.id.ll_series:
                openCategory("series");
                break;

            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            case R.id.iv_refresh:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_vpn:

                // An unsubscribed user with a loaded rewarded ad and in-app subscriptions enabled
                // gets the unlock dialog and nothing else, but only if the ad is ready; otherwise
                // control falls through to the normal VPN check.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status()) {
                    if (AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                        AppUtils.showRewardedAdDialog(dashboardActivity,dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                        return;
                    }
                }
                // VPN settings open only when the remote config enables VPN; a null config counts
                // as disabled.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()){
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                }else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }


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

            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig,dashboardActivity, connectionInfo);
                break;

            case R.id.ll_catch_up:
                // The catch-up permission check is left to CommonUtils; denial shows the same
                // toast as VPN.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                }else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.ll_recording:
                shareToRecordingApps();
                break;
            case R.id.ll_multi_screen:

                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            // The search tile and the header search icon share one destination.
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);

                break;
            case R.id.iv_switch_account:
                // Switching account skips the confirmation used for logout but clears the same
                // login flag before logging out.
                SessionManager.loggedIn = false;
                logout();
                break;
            case R.id.iv_logout:
                // Logout waits for confirmation; cancel only dismisses the dialog and keeps the
                // session.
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
                break;
            // The app-list tile and icon open the same settings section.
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
            case R.id.iv_wifi:
                // This action string is the one defined as Settings.ACTION_WIFI_SETTINGS.
                intent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // Uses the TV settings main screen when that package is installed, otherwise the
                // generic system settings action; only the TV path sets FLAG_ACTIVITY_NEW_TASK.
                if (CommonUtils.isAppInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_radio:
                // The icon is visible only after loadRadioChannels found channels, so this
                // normally runs with a non-empty list.
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                break;


            //reminder intent
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                // Opens the reminder list with media type "catch_up", the same value the catch-up
                // tile passes.
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
        }

    }

}

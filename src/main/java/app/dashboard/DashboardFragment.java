/*
 * Builds the dashboard screen: it inflates one layout, routes every tile and icon to a single
 * click handler, and shows or hides controls based on the stored app name, the remote config model
 * and the connection held in DashBoardActivity's static field. onCreateView runs bindViews,
 * bindData and loadRadioChannels in that order, so views exist before any data is applied to them.
 * bindData chains into bindTicker and, for connections that are not code logins, into a background
 * expiry-date lookup. Both background tasks write fields off the main thread and touch views only
 * in onPostExecute. onClick maps each view id to an activity launch, a SettingsFragmentActivity
 * request identified by a req_name/req_tag pair, or the logout flow.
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
 * Use the {@link DashboardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only in loadRadioChannels' onPostExecute, so it reads false until that task has
     * finished, even if radio channels exist.
     */
    public boolean radioAvailable = false;
    /**
     * Assigned by casting the host in onCreate; later methods use it for context, resources and
     * its remoteConfigModel and rewardedAd fields, so a host that is not a DashBoardActivity makes
     * that cast throw ClassCastException.
     */
    private DashBoardActivity activity;
    private LinearLayout llLiveTv, llMovies, llSeries, llEpg, llVpn, llRecent, llFavourite, llSettings, llCatchUp, llRecording, llUpgradeToPremium, llMultiScreen, llSearch;
    private ImageView ivAppList, ivSearch, ivSetting, ivWifi, ivLockAppList, ivReminderList, ivRadio;
    private ImageView ivRefresh, ivLogout, ivSwitchAccount, appLogo;
    private TextView tvAccountName, tvExpireDate;
    /**
     * Copied from DashBoardActivity's static field in onCreateView and may be null; bindData then
     * shows the "unknown" label and skips the expiry lookup.
     */
    private ConnectionInfoModel connectionInfoModel;
    /**
     * Read from MyApplication in bindData; it is a different reference from
     * activity.remoteConfigModel, which some visibility and VPN checks read instead.
     */
    private RemoteConfigModel remoteConfigModel;
    /**
     * Starts as an empty list and is replaced wholesale by the background task in
     * loadRadioChannels; the task may replace it with null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    private RelativeLayout rlTickerInfo;
    private TextView txtTickerTitle;
    private MarqueeView marqueeTickerText;
    /**
     * Re-parsed from the stored notification JSON on every bindTicker call.
     */
    private ModelNotifications modelNotifications;
    private static final String TAG = "DashboardPurpleFragment";
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";

    private String param1;
    private String param2;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardFragment.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        // Parameters travel in the arguments Bundle rather than in constructor fields because the
        // system recreates fragments through the empty constructor and restores only that Bundle;
        // onCreate reads them back.
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so activity is set by the time bindViews and
        // bindData use it.
        activity = (DashBoardActivity) getActivity();
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(PARAM1_KEY);
            param2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-read each time the view is created, so a rebuilt view picks up whatever connection
        // the activity holds at that moment.
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_thirteen_dashboard, container, false);
        // bindData and loadRadioChannels write to fields that bindViews fills; calling either one
        // first would hit null view references.
        bindViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    /**
     * Looks up every view by id, gives the ten icon ImageViews a FocusScaleListener with factor
     * 1.7, sends all clickable views to onClick and finally gives initial focus to the live TV
     * tile.
     */
    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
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
        llUpgradeToPremium = view.findViewById(R.id.ll_upgrade_to_premium);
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
        txtTickerTitle = view.findViewById(R.id.txt_tickertitle);
        marqueeTickerText = view.findViewById(R.id.txttickertext);
        ivLockAppList = view.findViewById(R.id.iv_lock_app_list);
        ivReminderList = view.findViewById(R.id.iv_reminder_list);
        ivRadio = view.findViewById(R.id.iv_radio);

        // Only the small icons get a focus listener; the larger tiles keep default focus
        // behaviour.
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

        // Each view registered here needs a matching case in onClick; a view with no case there is
        // silently ignored by the switch.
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
        llUpgradeToPremium.setOnClickListener(this);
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
        // Focus is requested after all listeners are attached, so the live TV tile's focus change
        // is handled like any later one.
        llLiveTv.requestFocus();
    }

    /**
     * Decides visibility of the switch-account and logout icons up to three times, and the last
     * write wins. Example: with the matching app name, switch-account is shown first; if
     * getModeXstreamOrM3u then returns true, logout replaces it; if multi-profile is also enabled,
     * switch-account is shown again.
     */
    private void bindData() {
        // Loads the remote "app_logo" image, with the bundled wide logo as fallback.
        AppUtils.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        this.remoteConfigModel = MyApplication.getRemoteConfig();
        String app_name = MyApplication.getInstance().getPrefManager().getAppName();
        // Compares against one fixed app name ignoring case; a null name takes the else branch and
        // shows logout.
        if (app_name != null && app_name.equalsIgnoreCase("Purple IPTV")) {
            ivSwitchAccount.setVisibility(View.VISIBLE);
            ivLogout.setVisibility(View.GONE);
        } else {
            ivSwitchAccount.setVisibility(View.GONE);
            ivLogout.setVisibility(View.VISIBLE);
        }

        // The upgrade tile appears only when all five conditions hold; this check reads
        // activity.remoteConfigModel, while the block below can hide the tile again using the
        // fragment's own remoteConfigModel.
        if (app_name != null && activity.remoteConfigModel != null && activity.remoteConfigModel.getSub_in_app_status() && app_name.equalsIgnoreCase("Purple IPTV") && !activity.remoteConfigModel.isIs_subscribed()) {
            llUpgradeToPremium.setVisibility(View.VISIBLE);
        } else {
            llUpgradeToPremium.setVisibility(View.GONE);

        }
        if (connectionInfoModel != null) {
            tvAccountName.setText(connectionInfoModel.getFriendly_name());
        } else {
            tvAccountName.setText(activity.getString(R.string.unknown));
        }

        // Each flag sets visibility both ways, so the result does not depend on the layout
        // default; when remoteConfigModel is null, all of these views keep their layout defaults
        // instead.
        if (remoteConfigModel != null) {
            // Can only hide the upgrade tile, never show it.
            if (remoteConfigModel.isIs_subscribed()) {
                llUpgradeToPremium.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowWIFI()) {
                ivWifi.setVisibility(View.VISIBLE);
            } else {
                ivWifi.setVisibility(View.GONE);

            }
            if (remoteConfigModel.isShowSettings()) {
                ivSetting.setVisibility(View.VISIBLE);
            } else {
                ivSetting.setVisibility(View.GONE);

            }
            if (remoteConfigModel.isShowAppList()) {
                ivAppList.setVisibility(View.VISIBLE);

            } else {

                ivAppList.setVisibility(View.GONE);

            }
            if (remoteConfigModel.isPrivate_menu()) {
                ivLockAppList.setVisibility(View.VISIBLE);

            } else {

                ivLockAppList.setVisibility(View.GONE);
            }
            if (remoteConfigModel.getRemind_me()) {
                ivReminderList.setVisibility(View.VISIBLE);

            } else {

                ivReminderList.setVisibility(View.GONE);
            }

            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.getModeXstreamOrM3u(remoteConfigModel));
            // Overrides the app-name choice made above whenever a remote config is present.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfigModel)) {
                ivSwitchAccount.setVisibility(View.GONE);
                ivLogout.setVisibility(View.VISIBLE);
            } else {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
            // Applied last, so an enabled multi-profile setting forces switch-account even when
            // the mode check chose logout.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile())) {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
        }

        if (connectionInfoModel != null) {
            // For code-login connections the server info JSON is stored on the connection itself,
            // so the expiry is read synchronously; other connections fetch user info in the
            // background.
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                ModelServerinfo modelServerinfo = null;
                try {
                    // Malformed JSON throws here, and a non-numeric expiry throws in parseLong
                    // below; the catch handles both cases by showing N/A.
                    modelServerinfo = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is held as epoch seconds and multiplied by 1000 for
                            // milliseconds, e.g. "1700000000" becomes 1700000000000 before
                            // formatting as "dd MMM yyyy".
                            String exp_date = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            tvExpireDate.setText(exp_date);
                            Log.e(TAG, "bindData: exp date: " + exp_date);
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
                // The result arrives asynchronously; tvExpireDate keeps its current text until
                // then, and keeps it for good if no user info comes back.
                loadExpiryDate();

            }
        }
        // Runs regardless of whether a connection exists.
        bindTicker();
    }

    /**
     * The ticker is shown only when the stored notification JSON parses to an object and the
     * remote config enables the dashboard ticker; Gson returns null for null input, which hides
     * the ticker.
     */
    private void bindTicker() {
        modelNotifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        if (modelNotifications != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            rlTickerInfo.setVisibility(View.VISIBLE);
            txtTickerTitle.setText(modelNotifications.getTitle());
            marqueeTickerText.setText(modelNotifications.getMsg());
            // startScroll is called after setText so the marquee scrolls the new message.
            marqueeTickerText.startScroll();
        } else {
            rlTickerInfo.setVisibility(View.GONE);
        }
    }


    /**
     * Delegates to AppUtils.logout with the current connection and config; both callers in onClick
     * clear SessionManager.loggedIn before calling it.
     */
    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppUtils.logout(activity, connectionInfoModel, remoteConfigModel);
    }

    /**
     * Queries every activity that accepts ACTION_SEND with any MIME type and logs each package and
     * activity name; it returns nothing and changes no fields, so the recording flow that runs
     * after it does not depend on it.
     */
    private void checkPlugins() {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            Log.e(TAG, "checkplugin: activities:" + packageName);
            String activityName = resolveInfo.activityInfo.name;
            Log.e(TAG, "checkplugin: activityInfo:" + activityName);

        }
    }

    /**
     * Looks up user info by the parent profile id or by the connection's own uid, depending on
     * AppUtils.useParentProfile. The database read runs in doInBackground and the label is set
     * only in onPostExecute; bindData calls this only after checking that connectionInfoModel is
     * non-null.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            String expiryText;
            private XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfigModel)) {
                    userInfo = ApiClient.getInstance(activity).getUserInfo(connectionInfoModel.getParent_profile_id());
                } else {
                    userInfo = ApiClient.getInstance(activity).getUserInfo(connectionInfoModel.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no user info the label is left untouched.
                if (userInfo != null) {
                    // A null or empty expiry means the unlimited text, a numeric one is formatted
                    // as a date, and a non-numeric one such as "abc" ends up as N/A through the
                    // NumberFormatException.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        try {
                            expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                        } catch (NumberFormatException e) {
                            expiryText = "N/A";
                        }
                    } else {
                        expiryText = activity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // If formatting ever yields an empty string, the unlimited text is shown
                    // instead of a blank label.
                    if (!TextUtils.isEmpty(expiryText))
                        tvExpireDate.setText(expiryText);
                    else
                        tvExpireDate.setText(activity.getString(R.string.str_unlimited));

                }
            }
        }.execute();
    }

    /**
     * Thin delegate; onClick passes "live", "movie" or "series" as the type.
     */
    @SuppressLint("StaticFieldLeak")
    private void openMediaList(final String type) {
        CommonUtils.openCategory(activity, connectionInfoModel, type);
    }

    /**
     * If the recording plugin package is installed, builds an explicit ACTION_SEND intent for each
     * matching activity carrying colours, remote config, background image and recording path, then
     * launches a chooser; if it is not installed, opens SettingsFragmentActivity with the
     * RECORDING_PLUGIN request and tag 12 instead.
     */
    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called");

        if (CommonUtils.isAppInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntent = new ArrayList<>();
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo ri = resInfos.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + packageName);

                // Uses contains rather than equals, so any package whose name includes the plugin
                // package name also matches.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent targetShareIntent1 = new Intent();
                    targetShareIntent1.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    targetShareIntent1.setAction(Intent.ACTION_SEND);
                    targetShareIntent1.setType("*/*");

                    // Colours are read from this app's resources and serialized with Gson, since
                    // the Bundle carries them as a JSON string for the plugin.
                    ColorModel cm = new ColorModel();
                    cm.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    cm.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    cm.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    cm.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    cm.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    cm.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    cm.setColor_dialog_bg(activity.getResources().getColor(R.color.color_dialog_bg));
                    cm.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    cm.setFocused_color(activity.getResources().getColor(R.color.focused_color));

                    Gson gson = new Gson();
                    String data = gson.toJson(cm);

                    String rcdata = gson.toJson(remoteConfigModel);

                    Bundle bd = new Bundle();
                    bd.putString("colorModelforrecording", data);
                    bd.putString("remoteConfigModelforrecording", rcdata);
                    bd.putString("reqtype", "showrecordinglist");
                    bd.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // Colours, config, request type and background image are nested in a Bundle
                    // under "showrecordinglist", while package name, OTG flag and path are
                    // top-level extras.
                    targetShareIntent1.putExtra("showrecordinglist", bd);
                    targetShareIntent1.putExtra("pkgname", activity.getPackageName());
                    targetShareIntent1.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetShareIntent1.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());


                    // setPackage together with setComponent ties each intent to exactly that
                    // plugin activity.
                    targetShareIntent1.setPackage(packageName);
                    targetShareIntent.add(targetShareIntent1);

                }
            }
            if (!targetShareIntent.isEmpty()) {
                // remove(0) makes the first match the chooser's main target and the rest become
                // EXTRA_INITIAL_INTENTS; with three matches that gives one main intent and two
                // extras, and with one match the array is empty.
                Intent chooserIntent = Intent.createChooser(targetShareIntent.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntent.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            } else {
                // When the plugin is installed but none of its activities accept ACTION_SEND,
                // nothing is launched and only a console line is printed.
                System.out.println("Do not Have Intent");
            }
        } else {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            activity.startActivity(intent);
        }
    }

    /**
     * Fetches radio channels in the background and reveals the radio icon only for a non-empty
     * list; nothing here hides the icon, so its starting visibility comes from the layout.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                // May set the field to null, which onPostExecute handles as "no radio".
                radioChannels = ApiClient.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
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
     * Dispatches on the clicked view's id; each case either starts an activity, shows a dialog or
     * toast, or logs out.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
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
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                // Non-subscribed users, with in-app subscriptions on and a rewarded ad ready, get
                // the rewarded-ad dialog instead of the VPN screen; otherwise the VPN screen opens
                // only when isIs_vpn_on is true. The condition mixes the fragment's and the
                // activity's config models.
                if (remoteConfigModel != null && (!remoteConfigModel.isIs_subscribed()) && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd))
                    AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                else {
                    if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                        intent = new Intent(activity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("req_name", RequestKeys.VPN);
                        intent.putExtra("req_tag", 19);
                        startActivity(intent);
                    } else
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_search:
            // Both the search tile and the search icon fall through to the same universal search
            // launch.
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfigModel, activity, connectionInfoModel);
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when CommonUtils.isCatchUpAllowed approves the config;
                // otherwise a no-permission toast is shown.
                if (CommonUtils.isCatchUpAllowed(remoteConfigModel)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                break;
            case R.id.ll_recording:
                // checkPlugins only logs installed share targets before openRecordingPlugin runs.
                checkPlugins();
                openRecordingPlugin();
                break;
            case R.id.iv_setting:
                // Prefers the TV settings component when that package is installed, and falls back
                // to the generic settings action otherwise; FLAG_ACTIVITY_NEW_TASK is set only on
                // the TV branch.
                if (CommonUtils.isAppInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first, while switch-account below logs out at once
                // without a dialog.
                DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The session flag is cleared before AppUtils.logout runs.
                        SessionManager.loggedIn = false;
                        logout();

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();

                    }
                });

                break;

            case R.id.iv_switch_account:
                SessionManager.loggedIn = false;
                logout();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
                // Refresh, upgrade, app list and lock app list all open SettingsFragmentActivity
                // and differ only in the req_name and req_tag pair (17, 20, 22 and 23).
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);

                // The reminder list receives the same "catch_up" media type that the catch-up tile
                // sends.
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.iv_radio:
                // Does not check radioAvailable; it relies on the icon being visible only after
                // channels were found.
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");

                break;

        }
    }
}

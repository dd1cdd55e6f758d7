/*
 * Builds a dashboard screen of menu buttons and icons, a live-channel preview and a row of pinned
 * external apps. onCreateView calls bindViews, then bindData, then starts the radio and pinned-app
 * loads. onResume starts the preview through loadChannelAt and playStream; each player error
 * advances errorRetryCount and tries the next channel. The pinned-app row and the add-apps dialog
 * share addedApps and installedApps, which are reloaded from the local store after every change.
 * Clicks from every registered view go through one onClick switch, and handleKeyDown is public so
 * a caller can forward key events to the left-key logic.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.LiveHorizontalGridView;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.SevenDashboardTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.AppGridAdapter;
import app.adapters.AppRowAdapter;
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
 * The fragment is its own click listener: bindViews registers this instance on every clickable
 * view, and onClick tells them apart by view id.
 */
public class DashboardNineFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardnineFragment";
    public AppRowAdapter appsRowAdapter;
    /**
     * Stays -1 until a child of the apps row is selected; handleKeyLeft treats any value below 1
     * (that is -1 or 0) as being on the first app.
     */
    public int selectedAppPosition = -1;
    public AppGridAdapter appGridAdapter;
    public VerticalGridView dialogAppsGrid;
    public View appsEmptyView;
    public SevenDashboardTextView addAppsButton;
    public Dialog appListDialog;
    /**
     * Written only by loadRadioChannels once the radio lookup finishes; it is false until then.
     */
    public boolean hasRadioChannels = false;
    /**
     * Set by goToLogin before logging out, so the player's error listener stops starting new
     * channel loads while the session ends.
     */
    public boolean switchingAccount = false;
    public LiveHorizontalGridView appsRow;
    private String param1Value;
    private String param2Value;
    private DashBoardActivity activity;
    private ConnectionInfoModel connectionInfo;
    private RemoteConfigModel remoteConfig;
    private ImageView appListIcon, searchIcon, refreshIcon, settingsIcon, wifiIcon, logoutIcon, radioIcon,
            switchAccountIcon, reminderIcon, appLogoImage, lockAppListIcon;
    private SevenDashboardTextView liveTvButton, moviesButton, seriesButton, epgButton, vpnButton, recentButton,
            appListButton, settingsButton, catchUpButton, recordingButton, multiScreenButton,
            favouritesButton, refreshButton, searchButton;
    private LinearLayout accountLayout, playlistLayout;
    private TextView accountNameText, expireDateText, tickerTitleText;
    private MediaPlayer mediaPlayer;
    private TextureView videoTextureView;
    private ProgressBar playerProgress;
    private FrameLayout playerFrame;
    private LiveChannelWithEpgModel currentChannel;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerText;
    private ModelNotifications notifications;
    /**
     * Cleared by loadChannelAt before each load and set only in onPrepared after start(), so
     * onPause calls pause() only on a stream that is actually playing.
     */
    private boolean playbackStarted = false;
    /**
     * True between onPause and onResume; onPrepared checks it so a stream that finishes preparing
     * in the background is not started.
     */
    private boolean paused = false;
    /**
     * Counts player errors and doubles as the channel index for loadChannelAt; onResume reuses it,
     * so a resumed screen continues from the last channel reached. Nothing shown resets it.
     */
    private int errorRetryCount = 0;
    /**
     * Replaced, not edited, by loadAddedApps and populateAppGrid; the apps row adapter and its
     * click listener both read this list.
     */
    private List<ExternalAppModel> addedApps;
    private List<ExternalAppModel> installedApps;
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    /**
     * Set to "apps" when an item in the apps row is selected; handleKeyLeft acts only when it
     * holds that value.
     */
    private String selectedRowName = null;

    /**
     * Stores the two strings in the argument bundle; onCreate reads them back into param1Value and
     * param2Value.
     */
    public static DashboardNineFragment newInstance(String param1, String param2) {
        DashboardNineFragment fragment = new DashboardNineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * shows the added apps in the apps row, or the empty view when there are none
     */
    private void setupAppsRow() {
        // A null list and an empty list are treated the same: both hide the row and show the empty
        // view.
        if (addedApps != null && !addedApps.isEmpty()) {
            appsRow.setVisibility(View.VISIBLE);
            appsEmptyView.setVisibility(View.GONE);
            // Posting defers the setup to the row's message queue, so by the time it runs the row
            // has normally been laid out and getHeight and getWidth give measured sizes for the
            // adapter instead of 0.
            appsRow.post(() -> {
                Log.e(TAG, "setupappliastonmainscreen: alreadyaddedlist is not null:" + addedApps.size());
                appsRow.setNumRows(1);
                appsRow.setLoop(false);
                appsRow.setPreserveFocusAfterLayout(true);
                // Reverses the list in place, so the row shows the saved apps in the reverse of
                // the order getSavedApps returned. The adapter and the click listener use this
                // same reversed list, so their positions match.
                Collections.reverse(addedApps);
                appsRowAdapter = new AppRowAdapter(activity,
                        addedApps,
                        new AppRowAdapter.Listener() {
                            @Override
                            public void onClick(AppRowAdapter.ViewHolder viewHolder, int pos) {
                                // pos indexes the same reversed addedApps that was handed to the
                                // adapter, so it maps to the tapped tile.
                                ExternalAppModel model = addedApps.get(pos);
                                // getLaunchIntentForPackage returns null when the package has no
                                // launcher entry, for example after it was uninstalled; the tap
                                // then does nothing.
                                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(model.getPlayer_package_name());
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }
                            }

                            @Override
                            public void onLongClick(AppRowAdapter.ViewHolder viewHolder, int pos) {

                            }

                            @Override
                            public void onFocused(AppRowAdapter.ViewHolder viewHolder, int pos) {
                                Log.e(TAG, "onFocused: position:" + pos);
                            }

                        },
                        appsRow.getHeight(), appsRow.getWidth()
                );
                appsRow.setAdapter(appsRowAdapter);
                // A one-element array lets the anonymous listener below replace the remembered
                // view, which a plain local variable captured by the listener could not allow.
                final View[] selectedView = {null};
                appsRow.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        super.onChildViewHolderSelected(parent, child, position, subposition);
                        if (selectedRowName != null) {
                            selectedRowName = null;
                        }
                        selectedRowName = "apps";
                        // Clears the selected state on the previous tile so only one tile in the
                        // row is marked selected at a time.
                        if (selectedView[0] != null) {
                            selectedView[0].setSelected(false);
                        }
                        selectedView[0] = ((AppRowAdapter.ViewHolder) child).itemView;
                        selectedView[0].setSelected(true);
                        // Saved for handleKeyLeft, which moves focus to the add-apps button only
                        // from the first position.
                        selectedAppPosition = position;
                        Log.e(TAG, "onChildViewHolderSelected: currentlySelectedPosition:" + selectedAppPosition);
                    }
                });

                appsRowAdapter.notifyDataSetChanged();
            });


        } else {
            // Shown when no apps are saved; the add-apps button remains the way to pin apps.
            appsRow.setVisibility(View.GONE);
            appsEmptyView.setVisibility(View.VISIBLE);
            Log.e(TAG, "setupappliastonmainscreen: alreadyaddedlist is null or empty");
        }

    }

    /**
     * show add app list dialog, show added and non added apps
     */
    private void showAppListDialog() {
        // The Dialog is subclassed so the back key, like the OK button, ends by dismissing and
        // calling loadAddedApps, which rebuilds the dashboard row from whatever the dialog saved.
        appListDialog = new Dialog(activity, R.style.ThemeDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                Log.e(TAG, "onBackPressed: called from dialog");
                appListDialog.dismiss();
                loadAddedApps();
            }
        };
        appListDialog.setContentView(R.layout.dialog_app_list);
        TextView okButton = appListDialog.findViewById(R.id.btn_ok);

        dialogAppsGrid = appListDialog.findViewById(R.id.rv_appsdialog);
        // Fills the grid on first open with the first item selected; toggleAppInList later refills
        // it with the toggled position.
        populateAppGrid(dialogAppsGrid, 0);

        okButton.setOnClickListener(view -> {
            appListDialog.dismiss();
            loadAddedApps();
        });

        // Sets the window to full screen before show() so the dialog opens at that size.
        appListDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        appListDialog.show();

    }

    /**
     * populate all installed apps from package manager, and separate added apps from installed one,
     * apply on app grid
     *
     * @param dialogAppsGrid dialog grid
     * @param position       selected position
     */
    @SuppressLint("StaticFieldLeak")
    private void populateAppGrid(VerticalGridView dialogAppsGrid, final int position) {
        // addedApps is swapped for a new empty list before the load starts. The saved list then
        // arrives in doInBackground, and onPostExecute relies on it to flag which installed apps
        // are already pinned.
        addedApps = new ArrayList<>();
        new AsyncTask<ExternalAppModel, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (addedApps != null)
                    addedApps.clear();
                addedApps = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(ExternalAppModel... voids) {
                // Runs on the worker thread; the assignment replaces the field, which is read
                // again in onPostExecute on the main thread.
                addedApps = ApiClient.getInstance(activity).getSavedApps();
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.e(TAG, "onPostExecute: alreadyaddedlist:" + addedApps.size());
                // Has to run after the saved list is loaded, because loadInstalledApps marks each
                // installed app as added by matching package names against addedApps.
                installedApps = loadInstalledApps();
                // position is passed to the adapter and re-selected below, so after a toggle the
                // grid keeps focus on the item the user just changed.
                appGridAdapter = new AppGridAdapter(activity, installedApps, new AppGridAdapter.Listener() {
                    @Override
                    public void onClick(AppGridAdapter.ViewHolder appViewHolder, int pos) {
                        Log.e(TAG, "onClick: position" + pos);
                        toggleAppInList(pos);
                    }

                    @Override
                    public void onLongClick(AppGridAdapter.ViewHolder appViewHolder, int pos) {

                    }
                }, position);
                // Both branches give a single-column list: TV devices use the leanback grid's own
                // column count, and other devices get a one-span GridLayoutManager.
                if (AppUtils.isTvDevice(activity))
                    dialogAppsGrid.setNumColumns(1);
                else
                    dialogAppsGrid.setLayoutManager(new GridLayoutManager(activity, 1));

                dialogAppsGrid.setAdapter(appGridAdapter);

                appGridAdapter.notifyDataSetChanged();
                dialogAppsGrid.setSelectedPosition(position);
            }
        }.execute();
    }

    /**
     * add or remove item from grid , if not pre-added so it will add into local apps list or else remove
     *
     * @param position selected position
     */
    @SuppressLint("StaticFieldLeak")
    private void toggleAppInList(final int position) {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // position indexes installedApps, which loadInstalledApps sorts by display name.
                // loadInstalledApps sets isadded on every model, so getIsadded is not null here.
                ExternalAppModel model = installedApps.get(position);
                if (model.getIsadded().equalsIgnoreCase("true")) {
                    // Removal deletes every saved entry whose package name matches
                    // case-insensitively, so several saved copies of one package all go in a
                    // single toggle.
                    for (ExternalAppModel addedModel : addedApps) {
                        if (addedModel.getPlayer_package_name().equalsIgnoreCase(model.getPlayer_package_name())) {
                            ApiClient.getInstance(activity).deleteApp(addedModel.getUid());
                        }
                    }
                } else {
                    //its not exist or not added to the list
                    ApiClient.getInstance(activity).addApp(model);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on completion so the grid is rebuilt from the store with the updated added
                // flags, and the same position is selected again.
                populateAppGrid(dialogAppsGrid, position);
            }
        }.execute();

    }

    private void bindData() {
        // Loads the logo image into the header, falling back to the bundled wide logo drawable.
        AppUtils.loadImage(activity, "app_logo", appLogoImage, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppName();

        // Chooses between the switch-account and logout icons when the stored app name equals a
        // fixed name. When remoteConfig is non-null, the mode check below always overrides this
        // choice, so it decides only when no remote config is available.
        if (appName != null && appName.equalsIgnoreCase("Example Player")) {

            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the activity's static connection model, which onCreateView has just copied into
        // connectionInfo before calling this method.
        if (DashBoardActivity.connectionInfoModel != null)
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        else
            accountNameText.setText(activity.getString(R.string.unknown));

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
            remoteConfig.isShowAppList();
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Both icons are set on either branch here, so this rule replaces the app-name choice
            // made above. The multi-profile rule below can still force the switch-account icon.
            if (CommonUtils.getModeXstreamOrM3u(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Checked last so that multi-profile mode wins over the mode check: it always shows
            // switch account and hides logout.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);

            }


        }
        // With no connection the expiry text keeps whatever the layout provides.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    // Code-login connections store the server response as JSON on the connection,
                    // so the expiry date comes from there without a database read.
                    ModelServerinfo response = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (response != null) {
                        if (response.getUserInfo() != null && response.getUserInfo().getExpDate() != null) {
                            // The expiry is in seconds and is multiplied by 1000 for milliseconds;
                            // for example "86400" becomes 86400000 before being formatted as "dd
                            // MMM yyyy". A non-numeric value throws and ends up as "N/A".
                            String expDate = CommonUtils.formatDate(Long.parseLong(response.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(expDate);
                            Log.e(TAG, "bindData: exp date: " + expDate);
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
                // Other connection types read the expiry from stored user info on a worker thread,
                // and the text is filled in later.
                loadExpireDate();
            }
        }
        // Runs after remoteConfig has been assigned above, because the ticker is only shown when
        // the config's ticker flag is on.
        bindTicker();
    }

    /**
     * Looks up every view and wires the listeners; it must run before bindData and the loaders,
     * which all write to these views.
     */
    private void bindViews(View view) {
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        vpnButton = view.findViewById(R.id.ll_vpn);
        recentButton = view.findViewById(R.id.ll_recent);
        favouritesButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.ll_app_list);
        refreshButton = view.findViewById(R.id.ll_refreshdata);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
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
        tickerText = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoImage = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        videoTextureView = view.findViewById(R.id.texture_view);
        playerProgress = view.findViewById(R.id.progressBar_player);
        appsRow = view.findViewById(R.id.rv_apps);
        addAppsButton = view.findViewById(R.id.ll_addapps1);
        appsEmptyView = view.findViewById(R.id.viewnotfound);
        // The empty view is shown until loadAddedApps finishes and setupAppsRow decides which of
        // the two to show.
        appsEmptyView.setVisibility(View.VISIBLE);
        appsRow.setVisibility(View.GONE);
        // The player is created together with the views and released with the next views or in
        // onDestroy. Its output surface is attached once the TextureView's SurfaceTexture becomes
        // available.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        videoTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (mediaPlayer != null) {
                    // The texture is wrapped in a Surface and handed to the player, which can then
                    // draw video frames into the TextureView.
                    Surface surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        radioIcon = view.findViewById(R.id.iv_radio);
        // This icon is only made visible by loadRadioChannels when radio channels exist; nothing
        // in this method changes its visibility.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // OR-ing Gravity.CENTER with itself still gives CENTER. Every dashboard button gets its
        // label, icon and the same icon size from one dimension resource.
        liveTvButton.setContent(activity.getString(R.string.str_dashboard_live_tv),
                Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_tv,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        moviesButton.setContent(activity.getString(R.string.str_dashboard_movie), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_movies,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        seriesButton.setContent(activity.getString(R.string.str_dashboard_series), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_series,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        vpnButton.setContent(activity.getString(R.string.str_dashboard_vpn), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.ic_settings_vpn_svg,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        appListButton.setContent(activity.getString(R.string.str_dashboard_app_list), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.ic_settings_app,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        refreshButton.setContent(activity.getString(R.string.str_refresh), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.ic_refresh_fullwhite_svg,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        addAppsButton.setContent(activity.getString(R.string.appsortcut), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.ic_round_apps_24,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        epgButton.setContent(activity.getString(R.string.str_dashboard_epg),
                Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_epg,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        recentButton.setContent(activity.getString(R.string.str_dashboard_recents), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_history,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        favouritesButton.setContent(activity.getString(R.string.str_dashboard_favourites), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_favourites,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        settingsButton.setContent(activity.getString(R.string.str_dashboard_settings),
                Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_settings,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        catchUpButton.setContent(activity.getString(R.string.str_dashboard_catch_up),
                Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_catch_up,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        recordingButton.setContent(activity.getString(R.string.str_dashboard_recording),
                Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_recording,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));
        multiScreenButton.setContent(activity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.new_ic_multi_screen,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));

        searchButton.setContent(activity.getString(R.string.str_search), Gravity.CENTER | Gravity.CENTER | Gravity.CENTER, R.drawable.ic_search_svg,
                (int) (activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)));


        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // All of these route to onClick, which picks the action by view id.
        appListButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouritesButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        recentButton.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        addAppsButton.setOnClickListener(this);
        // Gives the live TV button first focus so D-pad navigation has a starting point.
        liveTvButton.requestFocus();
    }


    private void bindTicker() {
        Gson gson = new Gson();
        // The notification is kept as JSON in preferences; Gson returns null for null or empty
        // input, and the ticker is hidden in that case.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getNotifications(), ModelNotifications.class);
        // The ticker is shown only when a notification parsed, a remote config exists and its
        // dashboard ticker flag is on.
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerText.setText(notifications.getMsg());
            tickerText.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannelAt(final int index) {
        new BackgroundTask<Void, Void>() {
            private String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                playerProgress.setVisibility(View.VISIBLE);
                // Cleared before the new stream is prepared so onPause does not call pause() on a
                // player being reset.
                playbackStarted = false;
            }

            @Override
            public Void doInBackground(Void... params) {
                // Only the first entry of this list is used, to find the category whose channels
                // serve as fallbacks.
                List<LiveChannelModel> liveChannelList = ApiClient.getInstance(activity).
                        getLiveChannels(
                                connectionInfo.getUid(),
                                true,
                                "live");
                LiveChannelWithEpgModel lastPlayedChannel = ApiClient.getInstance(activity).getLastPlayedChannel(connectionInfo.getUid());

                // A last played channel is tried first, at index 0; each retry takes the next
                // channel of the first category.
                if ((lastPlayedChannel == null || index > 0) && liveChannelList != null && !liveChannelList.isEmpty()) {
                    List<LiveChannelWithEpgModel> categoryChannels = ApiClient.getInstance(activity)
                            .getChannelsWithEpg(connectionInfo.getUid(), liveChannelList.get(0).getCategory_name());

                    CommonUtils.log("groupList123_liveChannelList", String.valueOf(categoryChannels));
                    // When index runs past the category's size, currentChannel becomes null and
                    // streamUrl stays null. For example, with 3 channels, index 3 gives no URL,
                    // playStream does nothing, and the retries stop there.
                    if (categoryChannels != null && categoryChannels.size() > index) {
                        currentChannel = categoryChannels.get(index);
                    } else {
                        currentChannel = null;
                    }
                } else if (lastPlayedChannel != null && index == 0) {
                    currentChannel = lastPlayedChannel;
                }
                if (currentChannel != null) {
                    LiveChannelModel liveTVModel = currentChannel.getLiveTVModel();
                    if (liveTVModel != null) {
                        // A stream id that already contains "http" is used as a full URL;
                        // otherwise a URL is built from the connection with type "live" and
                        // extension "ts".
                        if (liveTVModel.getStream_id().contains("http")) {
                            streamUrl = liveTVModel.getStream_id();
                        } else {
                            streamUrl = AppUtils.buildStreamUrl(activity, connectionInfo, "live", liveTVModel.getStream_id(), "ts");
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void response) {
                super.onPostExecute(response);
                // Runs on the main thread, where the player's listeners are registered and its
                // callbacks are delivered.
                playStream(streamUrl);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        new BackgroundTask<Void, Void>() {
            private String expiryText;
            public XstreamUserInfoModel userInfoModel;

            @Override
            public Void doInBackground(Void... params) {
                // Depending on the remote config, user info is read for the parent profile id
                // instead of this connection's own uid.
                if (AppUtils.useParentProfile(remoteConfig))
                    userInfoModel = ApiClient.getInstance(activity).
                            getUserInfo(
                                    connectionInfo.getParent_profile_id()
                            );
                else
                    userInfoModel = ApiClient.getInstance(activity).
                            getUserInfo(
                                    connectionInfo.getUid()
                            );

                return null;
            }

            @Override
            public void onPostExecute(Void response) {
                super.onPostExecute(response);
                // If no user info is stored, the expiry text is left as it was.
                if (userInfoModel != null) {
                    try {
                        // A null or empty expiry shows the unlimited label; otherwise the seconds
                        // are multiplied by 1000 and formatted, and a non-numeric value gives
                        // "N/A".
                        expiryText = userInfoModel != null && userInfoModel.getExpiry_date() != null
                                && !userInfoModel.getExpiry_date().equalsIgnoreCase("")
                                ? CommonUtils.formatDate(Long.parseLong(userInfoModel.getExpiry_date()) * 1000, "dd MMM yyyy")
                                : activity.getString(R.string.str_unlimited);
                    } catch (NumberFormatException e) {
                        expiryText = "N/A";
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiryText));

                    // An empty formatted result also falls back to the unlimited label, so the
                    // field is not left blank.
                    if (!TextUtils.isEmpty(expiryText))
                        expireDateText.setText(expiryText);
                    else
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadAddedApps() {
        // The list is swapped for an empty one before the load, so the row never works from a
        // half-updated list; the saved list replaces it on the worker thread.
        addedApps = new ArrayList<>();
        new AsyncTask<ExternalAppModel, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (addedApps != null)
                    addedApps.clear();
                addedApps = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(ExternalAppModel... voids) {
                addedApps = ApiClient.getInstance(activity).getSavedApps();
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread once the saved list is in place, so setupAppsRow can
                // touch the views.
                setupAppsRow();
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Only the list's emptiness matters here; the radio screen opened from onClick
                // loads its own channels.
                radioChannels = ApiClient.getInstance(activity).
                        getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void response) {
                super.onPostExecute(response);
                // The icon is only ever shown here, never hidden; the flag is false whether the
                // lookup gave null or an empty list.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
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
     * Builds one model per launcher activity, so an app with two launcher entries appears twice.
     * The result is written to installedApps and also returned.
     */
    private List<ExternalAppModel> loadInstalledApps() {
        installedApps = new ArrayList<>();
        PackageManager manager = activity.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);
        // Sorting by display label gives the dialog an alphabetical order; toggleAppInList relies
        // on the same order when it indexes installedApps.
        Collections.sort(availableActivities, new ResolveInfo.DisplayNameComparator(manager));
        for (int index = 0; index < availableActivities.size(); index++) {
            ResolveInfo ri = availableActivities.get(index);
            CommonUtils.log("field1234_", String.valueOf(ri.activityInfo.packageName));
            ExternalAppModel model = new ExternalAppModel();
            model.setPlayer_name(ri.loadLabel(manager).toString());
            model.setPlayer_package_name(ri.activityInfo.packageName);
            // Each mismatch sets "false" until a match sets "true" and breaks, so the final value
            // is "true" only if some saved package matches. For example, with saved apps A and B
            // and package B, A sets "false", then B sets "true".
            if (addedApps != null && !addedApps.isEmpty()) {
                Log.e(TAG, "loadinstalledapps: alreadyaddedlist not null");
                //when added apps available
                for (ExternalAppModel model1 : addedApps) {
                    if (model1.getPlayer_package_name().equalsIgnoreCase(ri.activityInfo.packageName)) {
                        Log.e(TAG, "loadinstalledapps: found matched to added");
                        model.setIsadded("true");
                        break;
                    } else {
                        model.setIsadded("false");
                    }
                }

            } else {
                Log.e(TAG, "loadinstalledapps: alreadyaddedlist  null");
                model.setIsadded("false");
            }
            installedApps.add(model);
        }
        return installedApps;
    }

    @SuppressLint("StaticFieldLeak")
    private void openLiveCategory(String media_type) {
        CommonUtils.openCategory(activity, connectionInfo, media_type);
    }

    private void shareRecordings() {
        // Without the recording plugin installed, the user is sent to the settings screen for the
        // plugin instead.
        if (CommonUtils.isAppInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = activity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            // Every activity that accepts a send of any type is listed, and only those whose
            // package name contains the plugin's package are kept as targets.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(sendIntent, 0);
            for (int k = 0; k < resInfos.size(); k++) {
                ResolveInfo resInfo = resInfos.get(k);
                String packageName = resInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);

                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent targetShareIntent = new Intent();
                    // An explicit component plus setPackage points each intent at exactly that
                    // plugin activity.
                    targetShareIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    targetShareIntent.setAction(Intent.ACTION_SEND);
                    targetShareIntent.setType("*/*");
                    Gson gson = new Gson();
                    String remoteConfigModelJson = gson.toJson(remoteConfig);
                    Bundle extras = new Bundle();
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
                    // The theme colours and the remote config are sent as JSON strings inside one
                    // bundle, so the plugin can style its list to match this app.
                    String colorModelJson = gson.toJson(colorModel);
                    extras.putString("colorModelforrecording", colorModelJson);
                    extras.putString("remoteConfigModelforrecording", remoteConfigModelJson);
                    extras.putString("reqtype", "showrecordinglist");
                    extras.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    targetShareIntent.putExtra("showrecordinglist", extras);
                    targetShareIntent.putExtra("pkgname", activity.getPackageName());
                    targetShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingPath());
                    targetShareIntent.setPackage(packageName);
                    targetShareIntents.add(targetShareIntent);
                }
            }
                if (targetShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    // The first target becomes the chooser's main intent and is removed before
                    // toArray, so the remaining ones are added as extra initial choices without
                    // repeating it.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }
        } else {
            // Opens the settings screen with the recording-plugin request key and its tag, passing
            // the connection along.
            Intent settingsIntent = new Intent(activity, SettingsFragmentActivity.class);
            settingsIntent.putExtra("req_name", RequestKeys.RECORDING_PLUGIN);
            settingsIntent.putExtra("req_tag", 12);
            settingsIntent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(settingsIntent);
        }

    }

    private void playStream(final String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));
        // A null URL, which is what loadChannelAt produces when no channel was found, leaves the
        // player untouched.
        if (url != null) {
            try {
                // reset returns the player to its idle state, so a new data source can be set even
                // while a previous stream is loaded.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                playerProgress.setVisibility(View.VISIBLE);
                // The player was created on the main thread and delivers its callbacks there, so
                // listeners set right after prepareAsync are in place before any callback runs.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the fragment was paused while preparing, the stream is not started
                        // and playbackStarted stays false; onResume then loads a channel again.
                        if (!paused) {
                            playerProgress.setVisibility(View.GONE);
                            mediaPlayer.start();
                            playbackStarted = true;
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));

                        // Each error moves to the next channel index. Returning true marks the
                        // error as handled, so the player does not go on to report completion.
                        errorRetryCount++;
                        if (!switchingAccount)
                            loadChannelAt(errorRetryCount);
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end show and hide the spinner; returning false
                        // leaves the info event otherwise unhandled.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            playerProgress.setVisibility(View.VISIBLE);

                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            playerProgress.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void goToLogin() {
        // The flag is set before logging out so that player errors raised while the session ends
        // do not start new channel loads.
        switchingAccount = true;
        AppUtils.logout(activity, connectionInfo, remoteConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DashBoardActivity; any other host makes this cast throw. Other
        // methods reach that activity's fields through this reference.
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The connection is read again each time the view is created, before bindViews and
        // bindData need it.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View rootLayout = inflater.inflate(R.layout.fragment_dashboard_nine, container, false);
        bindViews(rootLayout);
        // The loaders start after binding, because their completion callbacks write to views that
        // bindViews assigns.
        bindData();
        loadRadioChannels();
        loadAddedApps();
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released when the fragment is destroyed; bindViews also releases any earlier player
        // before creating a new one.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so that an onPrepared arriving later does not start playback.
        paused = true;
        // Only a started stream can be paused; pausing one that is still preparing is an error.
        if (mediaPlayer != null && playbackStarted) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        Log.e(TAG, "onResume: called");
        // Each resume picks the channel again, starting from errorRetryCount, and prepares a new
        // stream on the existing player.
        if (connectionInfo != null) loadChannelAt(errorRetryCount);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The view id decides the action; most cases start another screen and pass the current
        // connection as "connectionInfoModel".
        switch (view.getId()) {
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, activity, connectionInfo);
                break;

            case R.id.iv_setting:
                // When the platform's TV settings package is installed, its main settings screen
                // is opened directly; otherwise the general system settings are used.
                if (CommonUtils.isAppInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                    startActivity(intent);

                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
                break;

            case R.id.iv_wifi:
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;

            case R.id.ll_livetv:
                openLiveCategory("live");

                break;

            case R.id.ll_movies:
                openLiveCategory("movie");

                break;

            case R.id.ll_series:
                openLiveCategory("series");

                break;

            case R.id.llplaylist:
                // The confirmation text depends on the connection mode, though confirming does the
                // same thing in both cases: it clears the login flag and calls goToLogin.
                String message = CommonUtils.getModeXstreamOrM3u(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?";
                DialogHelper.showOptionDialog(activity, message, new DialogCallbacks.DialogOptionCallback() {
                    @Override
                    public void onYes(Dialog dialog) {
                        SessionManager.loggedIn = false;
                        goToLogin();

                    }

                    @Override
                    public void onNo(Dialog dialog) {

                    }
                });
                break;

            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_recording:
                shareRecordings();
                break;

            case R.id.ll_vpn:
                // Without a subscription, and with the in-app option on and a rewarded ad ready,
                // the ad dialog is shown in place of the VPN screen. Otherwise the VPN screen
                // opens only when the config allows VPN, and a toast reports no permission.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);

                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestKeys.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission),
                            Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.LOCK_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_logout:
                // Logging out needs confirmation; switching account below does not.
                DialogHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        SessionManager.loggedIn = false;
                        goToLogin();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_switch_account:
                SessionManager.loggedIn = false;
                goToLogin();
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;

            case R.id.fl_player:
                // Nothing to open before the first channel is found.
                if (currentChannel == null) break;
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentChannel);
                // The channel's category name is passed so the full-screen player can open within
                // that group.
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                break;
            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
            case R.id.ll_refreshdata:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", RequestKeys.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                intent.putExtra("connectionInfoModel", connectionInfo);

                activity.startActivity(intent);
                break;

            case R.id.ll_catch_up:
                // Catch-up opens only when the remote config allows it; otherwise a toast reports
                // no permission.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission),
                            Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestKeys.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_addapps1:

                // Opens the dialog where installed apps are pinned to or removed from the
                // dashboard row.
                showAppListDialog();
                break;
        }
    }

    /**
     * handles the left key for the apps row of the dashboard
     *
     * @param keyCode event keycode
     * @param event   event keyevent
     * @return event is consumed or not
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only a key-down of D-pad left can be consumed; every other key returns false so the
        // caller keeps its default handling.
        boolean isConsumed = false;
        switch (event.getAction()) {

            case KeyEvent.ACTION_DOWN: {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        isConsumed = handleKeyLeft();
                        break;
                }
            }
        }
        return isConsumed;
    }

    /**
     * left key handle method
     *
     * @return event is consumed or not
     */
    private boolean handleKeyLeft() {
        // Applies only after an item in the apps row has been selected, which sets selectedRowName
        // to "apps".
        if (selectedRowName != null && selectedRowName.equals("apps")) {
            // from the first app of the row, focus moves to the add apps button
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.parent_app_list
                    && selectedAppPosition < 1) {
                Log.e(TAG, "onKeyLeft: matched ");

                // Consuming the key keeps the row from handling it, so focus lands on the add-apps
                // button to the row's left.
                addAppsButton.requestFocus();
                return true;
            } else {
                Log.e(TAG, "onKeyLeft:mContext.getCurrentFocus() is null or not matched ");

            }
        } else {
            Log.e(TAG, "onKeyLeft: _currentfocus null or not set");
        }
        return false;
    }
}

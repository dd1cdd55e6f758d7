package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galaxytp.iptv.purple.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.AppConstants;
import app.database.ApiClient;
import core.session.SessionManager;

/**
 * Starts DashBoardActivity as the launcher does, with background tasks run as soon as they are
 * started, and reads what it shows and starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class DashboardTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected DashBoardActivity activity;
    protected ActivityController<DashBoardActivity> controller;
    /** Every MediaPlayer that the app creates, newest last. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("app_prefs", 0).edit();
    }

    /** Stores the shipped remote config with the given keys changed: key, value, key, value... */
    protected void config(Object... changes) {
        JsonObject json = new Gson().fromJson(new InputStreamReader(app.getResources().openRawResource(R.raw.remote_config)), JsonObject.class);
        for (int i = 0; i < changes.length; i += 2) {
            json.add((String) changes[i], new Gson().toJsonTree(changes[i + 1]));
        }
        prefs().putString("remote_config", json.toString()).commit();
    }

    protected static ConnectionInfoModel connection(String json) {
        return new Gson().fromJson(json, ConnectionInfoModel.class);
    }

    protected void sql(String sql, Object... args) {
        ApiClient.getInstance(app).getWritableDatabase().execSQL(sql, args);
    }

    protected DashBoardActivity start(String dashboard, ConnectionInfoModel connection) {
        return start(launch(dashboard, connection));
    }

    /** The intent the launcher starts a dashboard with. */
    protected Intent launch(String dashboard, ConnectionInfoModel connection) {
        return new Intent(app, DashBoardActivity.class)
                .putExtra("dashboard", dashboard)
                .putExtra("connectionInfoModel", connection);
    }

    protected DashBoardActivity start(Intent intent) {
        controller = Robolectric.buildActivity(DashBoardActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /** Clicks the view and returns the intent it started, or null. */
    protected Intent click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Installs a package with an activity that takes ACTION_SEND of any type. */
    protected void installShareTarget(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    protected static final ConnectionInfoModel ACCOUNT = connection("{\"uid\":7,\"parent_profile_id\":3,\"friendly_name\":\"Home\",\"domain_url\":\"http://localhost:8080\",\"username\":\"user\",\"password\":\"pass\"}");
    /** 14 Nov 2023 at noon UTC, the same day in every time zone within eleven hours of UTC. */
    protected static final String EXPIRY = "1699964000";

    protected static ConnectionInfoModel codeLogin(String codelogindata) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", 8);
        json.addProperty("friendly_name", "Code");
        json.addProperty("codelogindata", codelogindata);
        return connection(json.toString());
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected int visibility(int id) {
        return view(id).getVisibility();
    }

    /** Clicks the view and checks the screen it opens, one of its extras and the account it is given. */
    protected Intent assertOpens(int id, Class<?> screen, String extra, Object value) {
        Intent intent = click(id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, intent.getExtras().get(extra));
        }
        assertEquals(7, ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getUid());
        return intent;
    }

    /** The tiles and icons that the dashboards share, with the account of ACCOUNT. */
    protected void assertSharedControls() {
        assertOpens(R.id.ll_livetv, CategoryListActivity.class, "media_type", "live");
        assertOpens(R.id.ll_movies, CategoryListActivity.class, "media_type", "movie");
        assertOpens(R.id.ll_series, CategoryListActivity.class, "media_type", "series");
        assertOpens(R.id.ll_epg, CategoryListActivity.class, "media_type", "epg");
        assertOpens(R.id.ll_catch_up, CategoryListActivity.class, "media_type", "catch_up");
        assertOpens(R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_history");
        assertOpens(R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_favourite");
        assertOpens(R.id.ll_settings, SettingsFragmentActivity.class, null, null);
        assertOpens(R.id.ll_multi_screen, MultiScreenActivity.class, null, null);
        assertOpens(R.id.iv_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.iv_lock_app_list, SettingsFragmentActivity.class, "req_tag", 23);
        assertOpens(R.id.iv_reminder_list, RemainderListActivity.class, "media_type", "catch_up");
        assertOpens(R.id.iv_radio, LiveTVActivity.class, "media_type", "radio_streams");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.iv_setting).getAction());
        PackageInfo tvSettings = new PackageInfo();
        tvSettings.packageName = "com.android.tv.settings";
        shadowOf(app.getPackageManager()).installPackage(tvSettings);
        assertEquals("com.android.tv.settings.MainSettings", click(R.id.iv_setting).getComponent().getClassName());
    }

    /** The shared controls with the thirteen dashboard's VPN, upgrade and refresh icons. */
    protected void assertPlainControls() {
        assertSharedControls();
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_upgrade_to_premium, SettingsFragmentActivity.class, "req_tag", 20);
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
    }

    /**
     * The recording tile: the plugin's settings page while the plugin is not installed, then one
     * chooser of the plugin's share targets with the theme, the remote config and the path.
     */
    protected void assertRecording(String reqfor) {
        Intent settings = assertOpens(R.id.ll_recording, SettingsFragmentActivity.class, "req_tag", 12);
        assertEquals(reqfor, settings.getStringExtra("reqfor"));

        installShareTarget(AppConstants.RECORDING_PLUGIN_PACKAGE);
        installShareTarget(AppConstants.RECORDING_PLUGIN_PACKAGE + ".extra");
        installShareTarget("other.app");
        prefs().putString("recording_path", "/rec").commit();
        Intent chooser = click(R.id.ll_recording);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(target.getComponent().getPackageName().startsWith(AppConstants.RECORDING_PLUGIN_PACKAGE));
        assertEquals("/rec", target.getStringExtra("path"));
        assertEquals(app.getPackageName(), target.getStringExtra("pkgname"));
        Bundle list = target.getBundleExtra("showrecordinglist");
        assertEquals("showrecordinglist", list.getString("reqtype"));
        assertTrue(list.getString("colorModelforrecording").contains("focused_color"));
        assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Stores live channels of ACCOUNT: 101 and 102 in News, then 201 in Sport. */
    protected void storeLiveChannels() {
        for (String[] channel : new String[][]{{"101", "News"}, {"102", "News"}, {"201", "Sport"}}) {
            sql("INSERT INTO live_channels (uid, stream_id, category_name, stream_type) VALUES (?, ?, ?, ?)", 7, channel[0], channel[1], "live");
        }
    }

    /** The stream the newest player was given. */
    protected String playing() {
        return shadowOf(players.get(players.size() - 1)).getDataSource().toString();
    }

    protected static String stream(String id) {
        return DataSource.toDataSource("http://localhost:8080/live/user/pass/" + id + ".ts").toString();
    }

    /**
     * The live preview of a dashboard: it plays the first channel of the first live category, the
     * next one after an error, pauses and resumes with the dashboard, opens full screen on a tap
     * and is released with the dashboard; a last played channel comes first, and with no channel
     * the preview says so.
     */
    protected void assertPreview(String dashboard) {
        config();
        start(dashboard, ACCOUNT);
        assertEquals(View.VISIBLE, visibility(R.id.txt_no_content));
        assertFalse(view(R.id.fl_player).hasOnClickListeners());
        assertPreviewPlays(dashboard);
    }

    /** The preview's part that every preview dashboard shares. */
    protected void assertPreviewPlays(String dashboard) {
        config();
        storeLiveChannels();
        // a tap before the first channel is found opens nothing
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        start(dashboard, ACCOUNT);
        assertNull(click(R.id.fl_player));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        start(dashboard, ACCOUNT);
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(stream("101"), playing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(View.GONE, visibility(R.id.progressBar_player));
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(stream("102"), playing());

        Intent full = assertOpens(R.id.fl_player, LiveTVActivity.class, "media_type", "live_fullscreen");
        assertEquals("News", full.getStringExtra("currentlySelectedGroupName"));
        assertEquals("102", ((LiveChannelWithEpgModel) full.getParcelableExtra("currentPlayingChannel")).getLiveTVModel().getStream_id());

        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        controller.resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // leaving while the stream still prepares is no playback error: the same channel plays on
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        start(dashboard, ACCOUNT);
        player = players.get(players.size() - 1);
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause();
        shadowOf(getMainLooper()).idle();
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stream("101"), playing());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // a recreated view releases the player of the one before
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // the last played channel comes first; after it fails the retries go through the first
        // category and end with it
        sql("INSERT INTO last_played VALUES (?, ?)", 7, "201");
        start(dashboard, ACCOUNT);
        player = players.get(players.size() - 1);
        assertEquals(stream("201"), playing());
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(stream("102"), playing());
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.ERROR, shadowOf(player).getState());
    }

    /** Confirming the logout question leaves the account: session flag, login screen, dashboard closed. */
    protected void assertLogoutAfterConfirming(int id) {
        SessionManager.loggedIn = true;
        assertNull(click(id));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(SessionManager.loggedIn);
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Clicks the view and returns the message of the question it asks. */
    protected String question(int id) {
        assertNull(click(id));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Starts the dashboard for ACCOUNT, with its stored expiry and a radio channel, and checks the header. */
    protected void assertOpensWithAccount(String dashboard) {
        config();
        sql("INSERT INTO user_info VALUES (?, ?)", 7, EXPIRY);
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        start(dashboard, ACCOUNT);
        assertEquals("Home", text(R.id.tv_account_name));
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
        assertEquals(View.VISIBLE, visibility(R.id.iv_radio));
        assertExpiryThatIsNoNumberShowsNA(dashboard);
    }

    /** A stored expiry that is no number of seconds, such as a formatted date, shows as N/A. */
    protected void assertExpiryThatIsNoNumberShowsNA(String dashboard) {
        sql("INSERT OR REPLACE INTO user_info VALUES (?, ?)", 7, "2023-11-14");
        start(dashboard, ACCOUNT);
        assertEquals("N/A", text(R.id.tv_expire_date));
    }

    /**
     * With no remote config loaded, a stored notification leaves the ticker hidden and the VPN tile
     * opens nothing; it says so where the dashboard has the toast.
     */
    protected void assertNoRemoteConfig(String dashboard, boolean saysNoPermission) {
        assertNoRemoteConfigHidesTheTicker(dashboard);
        assertNull(click(R.id.ll_vpn));
        assertEquals(saysNoPermission ? app.getString(R.string.no_permission) : null, ShadowToast.getTextOfLatestToast());
    }

    /** Starts the dashboard with a stored notification and no remote config: no ticker shows. */
    protected void assertNoRemoteConfigHidesTheTicker(String dashboard) {
        prefs().putString("remote_config", "").putString("notifications", "{\"title\":\"News\",\"msg\":\"Hello\"}").commit();
        start(dashboard, ACCOUNT);
        assertEquals(View.GONE, visibility(R.id.rl_tickerinfo));
    }

    /** Lets the main looper run until the condition holds, for work on other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The shared controls with the tiles of the eight, eleven and nine dashboards. */
    protected void assertEightControls() {
        assertSharedControls();
        assertOpens(R.id.ll_account, SettingsFragmentActivity.class, "req_tag", 1);
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.ll_refreshdata, SettingsFragmentActivity.class, "req_tag", 17);
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        assertRecording(null);
        assertLogoutAfterConfirming(R.id.llplaylist);
    }
}

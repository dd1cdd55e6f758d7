package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galaxytp.iptv.purple.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStreamReader;

import app.database.ApiClient;

/**
 * Starts DashBoardActivity as the launcher does, with background tasks run as soon as they are
 * started, and reads what it shows and starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class DashboardTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected DashBoardActivity activity;

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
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
        Intent intent = new Intent(app, DashBoardActivity.class)
                .putExtra("dashboard", dashboard)
                .putExtra("connectionInfoModel", connection);
        activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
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

    protected static final ConnectionInfoModel ACCOUNT = connection("{\"uid\":7,\"parent_profile_id\":3,\"friendly_name\":\"Home\"}");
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

    /** The tiles and icons that the thirteen, purple and m3u_purple dashboards share. */
    protected void assertPlainControls() {
        assertOpens(R.id.ll_livetv, CategoryListActivity.class, "media_type", "live");
        assertOpens(R.id.ll_movies, CategoryListActivity.class, "media_type", "movie");
        assertOpens(R.id.ll_series, CategoryListActivity.class, "media_type", "series");
        assertOpens(R.id.ll_epg, CategoryListActivity.class, "media_type", "epg");
        assertOpens(R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_history");
        assertOpens(R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_favourite");
        assertOpens(R.id.ll_settings, SettingsFragmentActivity.class, null, null);
        assertOpens(R.id.ll_multi_screen, MultiScreenActivity.class, null, null);
        assertOpens(R.id.ll_upgrade_to_premium, SettingsFragmentActivity.class, "req_tag", 20);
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
        assertNull(click(R.id.iv_refresh));
    }
}

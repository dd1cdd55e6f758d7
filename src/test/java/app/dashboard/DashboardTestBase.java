package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

import com.galaxytp.iptv.purple.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.purple.iptv.player.activities.DashBoardActivity;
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
}

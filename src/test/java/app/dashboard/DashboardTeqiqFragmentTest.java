/*
 * Checks the teqiq dashboard, whose tiles differ from the shared set: its app-list tile is an On
 * Demand launcher for an external package, and the radio icon stays hidden even with a radio
 * channel stored. The first test clicks each tile and icon and checks the screen, extra and
 * account each one opens. The second checks On Demand before and after its package is installed.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The "teqiq" dashboard, DashboardTeqiqFragment. */
public class DashboardTeqiqFragmentTest extends DashboardTestBase {

    @Test
    public void opensWithItsTilesAndEachControlWorks() {
        config();
        // A radio channel is stored, yet the radio icon is expected to be gone on this dashboard.
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        start("teqiq", ACCOUNT);
        assertEquals("Home", text(R.id.tv_account_name));
        // The app-list tile is relabelled On Demand here and starts an external app, so its click
        // is left to the next test.
        assertEquals("On Demand", text(R.id.ll_app_list));
        assertEquals(View.GONE, visibility(R.id.iv_radio));

        assertOpens(R.id.ll_livetv, CategoryListActivity.class, "media_type", "live");
        assertOpens(R.id.ll_movies, CategoryListActivity.class, "media_type", "movie");
        assertOpens(R.id.ll_series, CategoryListActivity.class, "media_type", "series");
        assertOpens(R.id.ll_epg, CategoryListActivity.class, "media_type", "epg");
        assertOpens(R.id.ll_catch_up, CategoryListActivity.class, "media_type", "catch_up");
        // With a null extra, only the screen class and the account uid 7 are checked.
        assertOpens(R.id.ll_settings, SettingsFragmentActivity.class, null, null);
        assertOpens(R.id.iv_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.iv_lock_app_list, SettingsFragmentActivity.class, "req_tag", 23);
        assertOpens(R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.ll_multi_screen, MultiScreenActivity.class, null, null);
        assertOpens(R.id.iv_reminder_list, RemainderListActivity.class, "media_type", "catch_up");
        // The system settings tiles are checked by their action alone, because assertOpens would
        // demand a component and an account.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.ll_wifi_setting).getAction());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.ll_android_setting).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.iv_setting).getAction());
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        assertRecording("Recording Plugin");
        assertExpiryThatIsNoNumberShowsNA("teqiq");
    }

    @Test
    public void onDemandLaunchesItsAppOrSaysItIsNotInstalled() {
        config();
        start("teqiq", ACCOUNT);
        // Without the com.teqiq.teqiqondemand package nothing starts, and a toast says so.
        assertNull(click(R.id.ll_app_list));
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());

        // Registering a MAIN and LAUNCHER activity lets the package's launch intent resolve to it,
        // and the click is then expected to start that component.
        ComponentName launcher = new ComponentName("com.teqiq.teqiqondemand", "com.teqiq.teqiqondemand.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        assertEquals(launcher, click(R.id.ll_app_list).getComponent());
    }
}

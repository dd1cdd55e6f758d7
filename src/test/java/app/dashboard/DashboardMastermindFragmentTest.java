package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;
import android.view.View;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;

import org.junit.Test;

/** The "mastermind" dashboard, DashboardMastermindFragment. */
public class DashboardMastermindFragmentTest extends DashboardTestBase {

    @Test
    public void opensWithItsTilesAndEachControlWorks() {
        config();
        sql("INSERT INTO user_info VALUES (?, ?)", 7, EXPIRY);
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        start("mastermind", ACCOUNT);
        assertEquals("Home", text(R.id.tv_account_name));
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
        assertEquals("Live TV", text(R.id.ll_livetv));
        assertEquals(View.VISIBLE, visibility(R.id.ll_app_list));
        assertEquals(View.VISIBLE, visibility(R.id.iv_radio));

        assertOpens(R.id.ll_livetv, CategoryListActivity.class, "media_type", "live");
        assertOpens(R.id.ll_movies, CategoryListActivity.class, "media_type", "movie");
        assertOpens(R.id.ll_series, CategoryListActivity.class, "media_type", "series");
        assertOpens(R.id.ll_epg, CategoryListActivity.class, "media_type", "epg");
        assertOpens(R.id.ll_catch_up, CategoryListActivity.class, "media_type", "catch_up");
        assertOpens(R.id.ll_account, SettingsFragmentActivity.class, "req_tag", 1);
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.iv_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.iv_lock_app_list, SettingsFragmentActivity.class, "req_tag", 23);
        assertOpens(R.id.ll_recording, SettingsFragmentActivity.class, "req_tag", 12);
        assertOpens(R.id.ll_settings, SettingsFragmentActivity.class, null, null);
        assertOpens(R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_favourite");
        assertOpens(R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_history");
        assertOpens(R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search");
        assertOpens(R.id.ll_multi_screen, MultiScreenActivity.class, null, null);
        assertOpens(R.id.iv_reminder_list, RemainderListActivity.class, "media_type", "catch_up");
        assertOpens(R.id.iv_radio, LiveTVActivity.class, "media_type", "radio_streams");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.iv_setting).getAction());
        assertNull(click(R.id.iv_refresh));
    }

    @Test
    public void aSubProfileShowsItsNameAndTheAppListFollowsTheConfig() {
        config("sub_profile", true, "showAppList", false);
        start("mastermind", connection("{\"uid\":7,\"friendly_name\":\"Home\",\"sub_profile_name\":\"Kids\"}"));
        assertEquals("Kids", text(R.id.tv_account_name));
        assertEquals(View.VISIBLE, visibility(R.id.iv_switch_account));
        assertEquals(View.GONE, visibility(R.id.iv_logout));
        assertEquals(View.GONE, visibility(R.id.ll_app_list));
    }
}

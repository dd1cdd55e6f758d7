/*
 * Checks the mastermind dashboard through the helpers of DashboardTestBase: each test stores a
 * remote config and any rows first, then starts the dashboard with an account and reads the header
 * texts, the visibilities and the screens its clicks open. The first test drives every tile, and
 * the second starts a sub-profile account with the app list switched off in the config.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.SettingsFragmentActivity;

import org.junit.Test;

/** The "mastermind" dashboard, DashboardMastermindFragment. */
public class DashboardMastermindFragmentTest extends DashboardTestBase {

    @Test
    public void opensWithItsTilesAndEachControlWorks() {
        config();
        // User 7 is the uid of ACCOUNT, so this stored expiry is the one the header turns into 14
        // Nov 2023.
        sql("INSERT INTO user_info VALUES (?, ?)", 7, EXPIRY);
        // A stored radio_streams channel goes with the radio icon being visible below.
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        start("mastermind", ACCOUNT);
        assertEquals("Home", text(R.id.tv_account_name));
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
        assertEquals("Live TV", text(R.id.ll_livetv));
        assertEquals(View.VISIBLE, visibility(R.id.ll_app_list));
        assertEquals(View.VISIBLE, visibility(R.id.iv_radio));

        assertSharedControls();
        assertOpens(R.id.ll_account, SettingsFragmentActivity.class, "req_tag", 1);
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        // Unlike assertEightControls, which expects null, this dashboard sends the plugin settings
        // page a reqfor of Recording Plugin.
        assertRecording("Recording Plugin");
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        // This restarts the dashboard with the stored expiry replaced, so it is left for last.
        assertExpiryThatIsNoNumberShowsNA("mastermind");
    }

    @Test
    public void aSubProfileShowsItsNameAndTheAppListFollowsTheConfig() {
        // The arguments pair up as key and value in the stored remote config: sub_profile becomes
        // true and showAppList false.
        config("sub_profile", true, "showAppList", false);
        // No user_info row is stored here, and the header is expected to show the sub-profile name
        // Kids in place of friendly_name Home.
        start("mastermind", connection("{\"uid\":7,\"friendly_name\":\"Home\",\"sub_profile_name\":\"Kids\"}"));
        assertEquals("Kids", text(R.id.tv_account_name));
        assertEquals(View.VISIBLE, visibility(R.id.iv_switch_account));
        assertEquals(View.GONE, visibility(R.id.iv_logout));
        assertEquals(View.GONE, visibility(R.id.ll_app_list));
    }
}

/*
 * Checks the "seven" dashboard: the Live TV label and controls, the settings pages its account and
 * refresh icons open, the preview, the playlist tile's confirmation dialog, and a hidden ticker
 * when there is no remote config.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.SettingsFragmentActivity;

import org.junit.Test;

/** The "seven" dashboard, DashboardFourFragment2. */
public class DashboardFourFragment2Test extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("seven");
        assertEquals("Live TV", text(R.id.ll_livetv));

        assertSharedControls();
        assertOpens(R.id.ll_account, SettingsFragmentActivity.class, "req_tag", 1);
        // The refresh icon opens settings with req_tag 17, as it does on the four, six and twelve
        // dashboards.
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        assertRecording(null);
        assertLogoutAfterConfirming(R.id.iv_logout);
    }

    @Test
    public void previewPlaysTheLiveChannels() {
        assertPreview("seven");
    }

    @Test
    public void thePlaylistTileAsksToLogOutOrToSwitchProfile() {
        config();
        start("seven", ACCOUNT);
        assertEquals("Are you sure want to Logout?", question(R.id.llplaylist));
        assertLogoutAfterConfirming(R.id.llplaylist);
        // Only app_mode changes between the two starts, so it alone turns the logout question into
        // a switch-profile one.
        config("app_mode", "portal");
        start("seven", ACCOUNT);
        assertEquals("Are you sure want to switch profile?", question(R.id.llplaylist));
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHidden() {
        assertNoRemoteConfigHidesTheTicker("seven");
    }
}

/*
 * Checks the "four" dashboard: opening with an account, its shared controls, the settings page
 * each of its tiles opens, logout after confirming, and the live-channel preview.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.SettingsFragmentActivity;

import org.junit.Test;

/** The "four" dashboard, DashboardFourFragment. */
public class DashboardFourFragmentTest extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("four");
        assertEquals("Live TV", text(R.id.ll_livetv));

        assertSharedControls();
        // The req_tag extra tells the settings targets apart: 1 for account, 19 for VPN, 22 for
        // the app list and 17 for refresh.
        assertOpens(R.id.ll_account, SettingsFragmentActivity.class, "req_tag", 1);
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        assertRecording(null);
        assertLogoutAfterConfirming(R.id.iv_logout);
    }

    @Test
    public void previewPlaysTheLiveChannels() {
        assertPreview("four");
    }
}

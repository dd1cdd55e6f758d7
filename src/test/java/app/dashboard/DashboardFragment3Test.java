/*
 * Checks the "six" dashboard: opening with an account, its controls and the settings pages they
 * open, the recording entry, logout after confirming, the preview, the sub-profile header and the
 * no-remote-config case.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.SettingsFragmentActivity;

import org.junit.Test;

/** The "six" dashboard, DashboardFragment3. */
public class DashboardFragment3Test extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("six");
        assertEquals("Live TV", text(R.id.ll_livetv));

        assertSharedControls();
        assertOpens(R.id.ll_account, SettingsFragmentActivity.class, "req_tag", 1);
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        // The refresh-data tile and the refresh icon lead to the same settings page, req_tag 17.
        assertOpens(R.id.ll_refresh_data, SettingsFragmentActivity.class, "req_tag", 17);
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        // Expects "Recording Plugin" here, where the four and seven dashboards pass null.
        assertRecording("Recording Plugin");
        assertLogoutAfterConfirming(R.id.iv_logout);
    }

    @Test
    public void previewPlaysTheLiveChannels() {
        assertPreview("six");
    }

    @Test
    public void aSubProfileShowsItsName() {
        config("sub_profile", true);
        start("six", connection("{\"uid\":7,\"friendly_name\":\"Home\",\"sub_profile_name\":\"Kids\"}"));
        // With sub_profile on, the header shows sub_profile_name "Kids" rather than friendly_name
        // "Home", and switch account takes the logout icon's place.
        assertEquals("Kids", text(R.id.tv_account_name));
        assertEquals(View.VISIBLE, visibility(R.id.iv_switch_account));
        assertEquals(View.GONE, visibility(R.id.iv_logout));
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        assertNoRemoteConfig("six", true);
    }
}

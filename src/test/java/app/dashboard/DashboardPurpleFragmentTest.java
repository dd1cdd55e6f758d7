/*
 * Checks the purple dashboard's header, its selected Live TV label, the plain control set, the
 * recording tile and the remote-config fallback, all through the helpers of DashboardTestBase.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galaxytp.iptv.purple.R;

import org.junit.Test;

/** The "purple" dashboard, DashboardPurpleFragment. */
public class DashboardPurpleFragmentTest extends DashboardTestBase {

    @Test
    public void opensWithItsLabelsAndEachControlWorks() {
        config();
        start("purple", ACCOUNT);
        assertEquals("Home", text(R.id.tv_account_name));
        // unlike the thirteen dashboard, no stored user info reads as unlimited
        assertEquals("Unlimited", text(R.id.tv_expire_date));
        assertEquals("Live TV", text(R.id.txt_lable_livetv));
        assertTrue(view(R.id.txt_lable_livetv).isSelected());
        assertFalse(view(R.id.txt_lable_series).isSelected());
        assertPlainControls();
        assertRecording("Recording Plugin");
        // This restarts the dashboard with a replaced expiry, so it is left for last.
        assertExpiryThatIsNoNumberShowsNA("purple");
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        // true: this dashboard also shows the no-permission toast for the VPN tile.
        assertNoRemoteConfig("purple", true);
    }
}

/*
 * Checks the "eight" dashboard through the DashboardTestBase helpers: opening with an account and
 * showing the Live TV label, its controls, the live-channel preview, and the case with no remote
 * config.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.galaxytp.iptv.purple.R;

import org.junit.Test;

/** The "eight" dashboard, DashboardEightFragment. */
public class DashboardEightFragmentTest extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("eight");
        assertEquals("Live TV", text(R.id.ll_livetv));

        assertEightControls();
    }

    @Test
    public void previewPlaysTheLiveChannels() {
        assertPreview("eight");
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        assertNoRemoteConfig("eight", true);
    }
}

/*
 * Checks the "eleven" dashboard like the eight one, with an extra 24/7 tile, through the
 * DashboardTestBase helpers.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.CategoryListActivity;

import org.junit.Test;

/** The "eleven" dashboard, DashboardElevenFragment. */
public class DashboardElevenFragmentTest extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("eleven");
        assertEquals("Live TV", text(R.id.ll_livetv));

        // The 24/7 tile opens the category list with media_type "24_7".
        assertOpens(R.id.ll_24_7channel, CategoryListActivity.class, "media_type", "24_7");
        assertEightControls();
    }

    @Test
    public void previewPlaysTheLiveChannels() {
        assertPreview("eleven");
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        // Passes false here, where the eight, six, twelve, thirteen and fourteen tests pass true.
        assertNoRemoteConfig("eleven", false);
    }
}

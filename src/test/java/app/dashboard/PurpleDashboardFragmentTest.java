/*
 * Runs the shared checks from DashboardTestBase against the "m3u_purple" dashboard key, in two
 * independent tests.
 */
package app.dashboard;

import org.junit.Test;

/** The "m3u_purple" dashboard, PurpleDashboardFragment. */
public class PurpleDashboardFragmentTest extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("m3u_purple");
        assertPlainControls();
        // Passes this dashboard's own recording label to the shared check.
        assertRecording("Recording Plugin");
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        assertNoRemoteConfig("m3u_purple", true);
    }
}

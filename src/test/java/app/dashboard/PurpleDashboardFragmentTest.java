package app.dashboard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galaxytp.iptv.purple.R;

import org.junit.Test;

/** The "m3u_purple" dashboard, PurpleDashboardFragment. */
public class PurpleDashboardFragmentTest extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        config();
        sql("INSERT INTO user_info VALUES (?, ?)", 7, EXPIRY);
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        start("m3u_purple", ACCOUNT);
        assertEquals("Home", text(R.id.tv_account_name));
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
        assertEquals(View.VISIBLE, visibility(R.id.iv_radio));
        assertPlainControls();
    }
}

/*
 * Checks the "twelve" dashboard in a Robolectric activity: which header views show in the default
 * config, the screen each tile and icon opens, a logout that waits a second after confirming, a
 * confirmed cache clear, the sub-profile header, and the no-remote-config case. The main looper is
 * idled by hand, so dialog clicks and delayed work run at points the test chooses.
 */
package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import core.session.SessionManager;

/** The "twelve" dashboard, DashboardFragment2. */
public class DashboardFragment2Test extends DashboardTestBase {

    @Test
    public void opensAndEachControlWorks() {
        config();
        // A radio_streams row is stored before start, so the dashboard finds a radio stream and
        // iv_radio shows.
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        start("twelve", ACCOUNT);
        // the account name shows for sub-profiles only
        assertEquals(View.INVISIBLE, visibility(R.id.tv_account_name));
        // INVISIBLE keeps these views' space in the layout, unlike the GONE catch-up tile.
        assertEquals(View.INVISIBLE, visibility(R.id.txt_plname));
        assertEquals(View.GONE, visibility(R.id.ll_catch_up));
        assertEquals(View.VISIBLE, visibility(R.id.ll_clear_cache));
        assertEquals(View.GONE, visibility(R.id.view_clearcache));
        assertEquals(View.VISIBLE, visibility(R.id.iv_radio));

        // Both search controls open the 24/7 category list, not a search screen.
        assertOpens(R.id.ll_search, CategoryListActivity.class, "media_type", "24_7");
        assertOpens(R.id.iv_search, CategoryListActivity.class, "media_type", "24_7");
        assertOpens(R.id.ll_livetv, CategoryListActivity.class, "media_type", "live");
        assertOpens(R.id.ll_epg, CategoryListActivity.class, "media_type", "epg");
        assertOpens(R.id.ll_catch_up, CategoryListActivity.class, "media_type", "catch_up");
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);
        assertOpens(R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_history");
        assertOpens(R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_favourite");
        assertOpens(R.id.ll_multi_screen, MultiScreenActivity.class, null, null);
        assertOpens(R.id.ll_upgrade_to_premium, SettingsFragmentActivity.class, "req_tag", 20);
        assertOpens(R.id.iv_app_list, SettingsFragmentActivity.class, "req_tag", 22);
        assertOpens(R.id.iv_lock_app_list, SettingsFragmentActivity.class, "req_tag", 23);
        assertOpens(R.id.iv_refresh, SettingsFragmentActivity.class, "req_tag", 17);
        assertRecording("Recording Plugin");

        // logout waits a second after it is confirmed
        SessionManager.loggedIn = true;
        click(R.id.iv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // idle runs only the tasks already due, so loggedIn still being true shows the logout is
        // scheduled for later.
        assertTrue(SessionManager.loggedIn);
        // Advancing the clock one second runs the delayed logout, which clears the flag and starts
        // the login screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(SessionManager.loggedIn);
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertExpiryThatIsNoNumberShowsNA("twelve");
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCacheFolder() throws Exception {
        config();
        start("twelve", ACCOUNT);
        File cached = new File(app.getCacheDir(), "poster.jpg");
        // createNewFile returns false for a file that already exists, so this also proves the
        // cache began without it.
        assertTrue(cached.createNewFile());
        click(R.id.ll_clear_cache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling closes the dialog and leaves the cached file in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());

        click(R.id.ll_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming deletes the file and reports it with a toast.
        assertFalse(cached.exists());
        assertEquals("Cache cleared successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubProfileShowsItsNameAndSwitchesAccount() {
        config("sub_profile", true);
        // The header shows sub_profile_name "Kids", not friendly_name "Home", and the
        // switch-account icon takes the logout icon's place.
        start("twelve", connection("{\"uid\":7,\"friendly_name\":\"Home\",\"sub_profile_name\":\"Kids\"}"));
        assertEquals(View.VISIBLE, visibility(R.id.tv_account_name));
        assertEquals(View.VISIBLE, visibility(R.id.txt_plname));
        assertEquals("Kids", text(R.id.tv_account_name));
        assertEquals(View.VISIBLE, visibility(R.id.iv_switch_account));
        assertEquals(View.GONE, visibility(R.id.iv_logout));
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        assertNoRemoteConfig("twelve", true);
    }
}

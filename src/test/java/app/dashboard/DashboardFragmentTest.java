/*
 * Checks the "thirteen" dashboard. It covers the header filled from the account, stored user info,
 * stored notifications and a radio stream, and where the expiry date comes from. It also covers
 * how remote-config flags hide header icons and choose logout or switch account, the screens the
 * tiles open, when catch-up and VPN are refused, the recording entry, and leaving the account by
 * logout or by switch. Leaving is checked by assertLoggedOut, which expects the session flag
 * cleared, the shared connection cleared, the login screen started and the activity finishing.
 */
package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galaxytp.iptv.purple.R;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import core.session.SessionManager;

/** The "thirteen" dashboard, DashboardFragment. */
public class DashboardFragmentTest extends DashboardTestBase {
    @Test
    public void opensWithAccountExpiryTickerAndRadio() {
        config();
        // The user_info row is keyed by uid 7, and its EXPIRY value shows as 14 Nov 2023.
        sql("INSERT INTO user_info VALUES (?, ?)", 7, EXPIRY);
        sql("INSERT INTO live_channels (stream_type) VALUES (?)", "radio_streams");
        // The stored notifications JSON supplies the ticker's title and message.
        prefs().putString("notifications", "{\"title\":\"News\",\"msg\":\"Hello\"}").commit();
        start("thirteen", ACCOUNT);

        assertNotNull(((ImageView) view(R.id.app_logo)).getDrawable());
        assertEquals("Home", text(R.id.tv_account_name));
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
        assertEquals(View.VISIBLE, visibility(R.id.rl_tickerinfo));
        assertEquals("News", text(R.id.txt_tickertitle));
        assertEquals("Hello", text(R.id.txttickertext));
        // The ticker text is selected, which a marquee TextView needs before it scrolls.
        assertTrue(view(R.id.txttickertext).isSelected());
        assertEquals(View.VISIBLE, visibility(R.id.iv_radio));
        // Finding a radio_streams row also sets the fragment's radioAvailable field.
        assertTrue(((DashboardFragment) activity.getSupportFragmentManager().getFragments().get(0)).radioAvailable);
    }

    @Test
    public void expiryComesFromCodeLoginDataOrTheStoredUserInfo() {
        config();
        // With no account, the name reads "Unknown".
        start("thirteen", null);
        assertEquals("Unknown", text(R.id.tv_account_name));

        start("thirteen", codeLogin("{\"user_info\":{\"exp_date\":" + EXPIRY + "}}"));
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
        // An absent exp_date and codelogindata that is not JSON both give "N/A".
        start("thirteen", codeLogin("{\"user_info\":{}}"));
        assertEquals("N/A", text(R.id.tv_expire_date));
        start("thirteen", codeLogin("{not json"));
        assertEquals("N/A", text(R.id.tv_expire_date));

        // no stored user info leaves the label as it is
        start("thirteen", ACCOUNT);
        assertEquals("", text(R.id.tv_expire_date));
        sql("INSERT INTO user_info VALUES (?, ?)", 7, "");
        start("thirteen", ACCOUNT);
        // An empty stored expiry reads "Unlimited", which differs from the empty label shown when
        // no row exists.
        assertEquals("Unlimited", text(R.id.tv_expire_date));
        assertExpiryThatIsNoNumberShowsNA("thirteen");
        // a sub-profile reads the parent profile's user info
        sql("INSERT INTO user_info VALUES (?, ?)", 3, EXPIRY);
        // With sub_profile on, the date shown is the one stored under uid 3.
        config("sub_profile", true);
        start("thirteen", ACCOUNT);
        assertEquals("14 Nov 2023", text(R.id.tv_expire_date));
    }

    @Test
    public void headerFollowsTheRemoteConfig() {
        prefs().putString("notifications", "{\"title\":\"News\",\"msg\":\"Hello\"}").commit();
        // Every flag listed is off, so each of these header views is GONE, the ticker included,
        // even though notifications are stored.
        config("showWIFI", false, "showSettings", false, "showAppList", false, "private_menu", false,
                "remind_me", false, "dashbord_ticker", false);
        start("thirteen", ACCOUNT);
        for (int id : new int[]{R.id.iv_wifi, R.id.iv_setting, R.id.iv_app_list, R.id.iv_lock_app_list,
                R.id.iv_reminder_list, R.id.rl_tickerinfo, R.id.iv_radio, R.id.ll_upgrade_to_premium}) {
            assertEquals(View.GONE, visibility(id));
        }
        // the Xtream mode logs out; other modes switch account, and so does multi-profile in any mode
        assertEquals(View.VISIBLE, visibility(R.id.iv_logout));
        assertEquals(View.GONE, visibility(R.id.iv_switch_account));
        config("app_mode", "portal");
        start("thirteen", ACCOUNT);
        assertEquals(View.GONE, visibility(R.id.iv_logout));
        assertEquals(View.VISIBLE, visibility(R.id.iv_switch_account));
        config("multi_profile", "true");
        start("thirteen", ACCOUNT);
        assertEquals(View.GONE, visibility(R.id.iv_logout));
        assertEquals(View.VISIBLE, visibility(R.id.iv_switch_account));
    }

    @Test
    public void tilesAndIconsOpenTheirScreens() {
        config();
        start("thirteen", ACCOUNT);
        assertPlainControls();
    }

    @Test
    public void catchUpAndVpnOpenOnlyWhenAllowed() {
        config("catch_up", false, "is_vpn_on", false);
        start("thirteen", ACCOUNT);
        // click gives back the started intent, so null means the tile started nothing.
        assertNull(click(R.id.ll_catch_up));
        assertEquals("You don't have permission to access this", ShadowToast.getTextOfLatestToast());
        // The toast record is reset, so the VPN check cannot pass on the catch-up toast.
        ShadowToast.reset();
        assertNull(click(R.id.ll_vpn));
        assertEquals("You don't have permission to access this", ShadowToast.getTextOfLatestToast());

        config();
        start("thirteen", ACCOUNT);
        assertOpens(R.id.ll_catch_up, CategoryListActivity.class, "media_type", "catch_up");
        assertOpens(R.id.ll_vpn, SettingsFragmentActivity.class, "req_tag", 19);

        // an unsubscribed user with in-app subscriptions and a loaded ad is offered the ad instead
        config("sub_in_app_status", true);
        start("thirteen", ACCOUNT);
        // A loaded rewarded ad is placed on the activity by hand after start and before VPN is
        // clicked.
        activity.rewardedAd = new RewardedAd();
        activity.rewardedAd.setLoaded(true);
        assertNull(click(R.id.ll_vpn));
        assertEquals("Unlock VPN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void recordingOffersThePluginsShareTargetsOrItsSettingsPage() {
        config();
        start("thirteen", ACCOUNT);
        assertRecording("Recording Plugin");
    }

    @Test
    public void logoutAsksFirstWhileSwitchAccountLeavesAtOnce() {
        config();
        start("thirteen", ACCOUNT);
        // The flag is set true, so assertLoggedOut's check that it is false proves this logout
        // cleared it.
        SessionManager.loggedIn = true;
        assertNull(click(R.id.iv_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(SessionManager.loggedIn);
        // Cancelling leaves the session and the activity as they were.
        assertFalse(activity.isFinishing());

        click(R.id.iv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Unlike the twelve dashboard, the confirmed logout here needs only idle, with no
        // one-second wait.
        assertLoggedOut(shadowOf(activity).getNextStartedActivity());

        start("thirteen", ACCOUNT);
        SessionManager.loggedIn = true;
        // Switch account starts the login screen straight from the click, with no dialog.
        assertLoggedOut(click(R.id.iv_switch_account));
    }

    void assertLoggedOut(Intent started) {
        assertFalse(SessionManager.loggedIn);
        assertNull(DashBoardActivity.connectionInfoModel);
        assertEquals(CustomLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        assertNoRemoteConfig("thirteen", true);
    }
}

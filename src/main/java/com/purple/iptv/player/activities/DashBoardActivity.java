/*
 * Reads the account, the remote config and a fetch flag when created, and keeps them in public
 * fields. On first creation it fills the content view with the dashboard fragment picked by name.
 * While the nine dashboard is shown, key events reach that fragment before the views.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.dashboard.DashboardEightFragment;
import app.dashboard.DashboardElevenFragment;
import app.dashboard.DashboardFourFragment;
import app.dashboard.DashboardFourFragment2;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardFragment2;
import app.dashboard.DashboardFragment3;
import app.dashboard.DashboardFragment4;
import app.dashboard.DashboardMastermindFragment;
import app.dashboard.DashboardNineFragment;
import app.dashboard.DashboardPurpleFragment;
import app.dashboard.DashboardTeqiqFragment;
import app.dashboard.PurpleDashboardFragment;

/**
 * The launcher activity: shows the dashboard named by the "dashboard" extra for the account in the
 * "connectionInfoModel" extra.
 */
public class DashBoardActivity extends FragmentActivity {
    /**
     * Static, so every instance shares it, and each onCreate overwrites it with the latest
     * intent's account. It is null when the intent carries no "connectionInfoModel" extra.
     */
    public static ConnectionInfoModel connectionInfoModel;
    public RemoteConfigModel remoteConfigModel;
    public boolean fetchOnEmpty;
    /** Stays null: no ad network is reached. */
    public RewardedAd rewardedAd;

    public static boolean isPathOtgSelected() {
        return MyApplication.getInstance().getPrefManager().isOtgPathSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        remoteConfigModel = MyApplication.getRemoteConfig();
        // False when the launching intent has no "fetchOnEmpty" extra.
        fetchOnEmpty = getIntent().getBooleanExtra("fetchOnEmpty", false);
        // On recreation the fragment manager restores the shown dashboard itself. Committing again
        // would swap it for a fresh instance and lose its state, so the fragment is added only
        // when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, dashboard(getIntent().getStringExtra("dashboard")))
                    .commit();
        }
    }

    /** The nine dashboard handles D-pad left on its apps row before the views do. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The dashboard was placed in android.R.id.content, so looking up that id returns the
        // fragment now shown.
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (shown instanceof DashboardNineFragment && ((DashboardNineFragment) shown).handleKeyDown(event.getKeyCode(), event)) {
            return true;
        }
        // Any event the nine dashboard does not consume, and every event under other dashboards,
        // takes the normal dispatch path.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps the "dashboard" extra to a fragment, each built with null arguments. A name with no
     * case, or a null name, falls to the default DashboardFragment. For example, null becomes
     * "thirteen", which matches no case and so gives DashboardFragment.
     */
    private static Fragment dashboard(String name) {
        switch (name == null ? "thirteen" : name) {
            case "twelve":
                return DashboardFragment2.newInstance(null, null);
            case "six":
                return DashboardFragment3.newInstance(null, null);
            case "four":
                return DashboardFourFragment.newInstance(null, null);
            case "seven":
                return DashboardFourFragment2.newInstance(null, null);
            case "eight":
                return DashboardEightFragment.newInstance(null, null);
            case "nine":
                return DashboardNineFragment.newInstance(null, null);
            case "eleven":
                return DashboardElevenFragment.newInstance(null, null);
            case "fourteen":
                return DashboardFragment4.newInstance(null, null);
            case "mastermind":
                return DashboardMastermindFragment.newInstance(null, null);
            case "purple":
                return DashboardPurpleFragment.newInstance(null, null);
            case "m3u_purple":
                return PurpleDashboardFragment.newInstance(null, null);
            case "teqiq":
                return DashboardTeqiqFragment.newInstance(null, null);
            default:
                return DashboardFragment.newInstance(null, null);
        }
    }
}

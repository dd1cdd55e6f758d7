/*
 * Checks the nine dashboard, which besides the shared tiles has a live preview and a row of saved
 * external apps with an add-apps dialog. The helpers register launcher activities with
 * Robolectric's package manager, save apps through ApiClient and force a leanback grid to lay out
 * so that its view holders exist before they are read. Each test installs packages and saves apps
 * before it starts the dashboard.
 */
package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.galaxytp.iptv.purple.R;
import com.purple.iptv.player.models.ExternalAppModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import app.database.ApiClient;

/** The "nine" dashboard, DashboardNineFragment. */
public class DashboardNineFragmentTest extends DashboardTestBase {

    /**
     * Gives the package an activity with a MAIN and LAUNCHER filter, so that a launch intent for
     * the package can resolve to it.
     */
    void installLauncher(String packageName) {
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * The package name also serves as the display name, which the dialog test later searches for
     * in the row texts.
     */
    void saveApp(String packageName) {
        ExternalAppModel model = new ExternalAppModel();
        model.setPlayer_name(packageName);
        model.setPlayer_package_name(packageName);
        ApiClient.getInstance(app).addApp(model);
    }

    /**
     * A grid in a dialog has no view holders until it is measured and laid out, and
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so the
     * position must fit in the 800 by 400 area.
     */
    View item(BaseGridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 400);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("nine");
        assertEquals("Live TV", text(R.id.ll_livetv));
        assertEquals(View.VISIBLE, visibility(R.id.viewnotfound));
        assertEquals(View.GONE, visibility(R.id.rv_apps));

        assertEightControls();
    }

    @Test
    public void previewPlaysTheLiveChannels() {
        // with no live channel stored the preview has nothing to load
        config();
        start("nine", ACCOUNT);
        // players holds every MediaPlayer in creation order, so the last one is the preview's;
        // IDLE means it never got a data source.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(players.size() - 1)).getState());
        // assertPreviewPlays stores channels and starts the dashboard again, so it comes after the
        // empty-store check.
        assertPreviewPlays("nine");
    }

    @Test
    public void theAppsRowShowsTheSavedAppsNewestFirstAndLaunchesThem() {
        config();
        installLauncher("app.one");
        installLauncher("app.two");
        // app.two is saved last, so as the newest it is expected at position 0.
        saveApp("app.one");
        saveApp("app.two");
        start("nine", ACCOUNT);
        assertEquals(View.VISIBLE, visibility(R.id.rv_apps));
        assertEquals(View.GONE, visibility(R.id.viewnotfound));
        RecyclerView.Adapter<?> adapter = ((BaseGridView) view(R.id.rv_apps)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        View first = ((BaseGridView) view(R.id.rv_apps)).findViewHolderForAdapterPosition(0).itemView;
        // The click resolves to app.two only because installLauncher registered a launcher
        // activity for it.
        first.performClick();
        assertEquals("app.two", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // D-pad left on the first app moves to the add-apps tile; the activity forwards the key
        first.setFocusableInTouchMode(true);
        // Robolectric runs in touch mode, where a view that is only focusable cannot take focus,
        // so both views are made focusable in touch mode.
        view(R.id.ll_addapps1).setFocusableInTouchMode(true);
        first.requestFocus();
        shadowOf(getMainLooper()).idle();
        // Robolectric's activity reports the focus it is told
        shadowOf(activity).setCurrentFocus(first);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(view(R.id.ll_addapps1).isFocused());
    }

    @Test
    public void theAddAppsDialogAddsAndRemovesApps() {
        config();
        installLauncher("app.one");
        start("nine", ACCOUNT);
        click(R.id.ll_addapps1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        BaseGridView grid = dialog.findViewById(R.id.rv_appsdialog);
        // The position stays -1 if no row names app.one, and the loop keeps the last match.
        int position = -1;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (((TextView) item(grid, i).findViewById(R.id.app_name)).getText().toString().contains("app.one")) {
                position = i;
            }
        }
        // Clicking an unchecked row saves the app at once, before OK is pressed, as the database
        // read below shows.
        item(grid, position).performClick();
        shadowOf(getMainLooper()).idle();
        List<ExternalAppModel> saved = ApiClient.getInstance(app).getSavedApps();
        assertEquals(1, saved.size());
        assertEquals("app.one", saved.get(0).getPlayer_package_name());
        assertTrue(((CheckBox) item(grid, position).findViewById(R.id.app_added)).isChecked());

        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.rv_apps));

        click(R.id.ll_addapps1);
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_appsdialog);
        // Clicking the same row, now checked, in a reopened dialog removes the app from the store.
        item(grid, position).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ApiClient.getInstance(app).getSavedApps().size());
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        // true: this dashboard also shows the no-permission toast when the VPN tile opens nothing.
        assertNoRemoteConfig("nine", true);
    }
}

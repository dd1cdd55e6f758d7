/*
 * Checks the "fourteen" dashboard as a TV app against a local MockWebServer whose address is the
 * account's domain_url. Before each test the server is started and the UI mode set to television,
 * and after each test the server is shut down. The tests cover the menu row's entries and targets,
 * the movie row built from the movies table and its sort preference, an account without stored
 * movies, the delayed info request for a focused movie and its single retry, the parental PIN, and
 * reloading on a favourite change. Grid items are laid out by hand before they are read, and the
 * main looper is advanced by hand to reach timed work.
 */
package app.dashboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import com.galaxytp.iptv.purple.R;
import com.google.gson.JsonObject;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.VodModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.events.FavoriteChangedEvent;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The "fourteen" dashboard, DashboardFragment4, against a local provider server. */
public class DashboardFragment4Test extends DashboardTestBase {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server with its own
     * queue of responses.
     */
    private final MockWebServer server = new MockWebServer();
    private ConnectionInfoModel account;

    @Before
    public void startServerOnATv() throws Exception {
        server.start();
        // domain_url is the server root with its trailing slash removed, so the dashboard's
        // requests arrive at paths such as /player_api.php. The account has uid 7 and the
        // credentials demo/demo.
        account = connection("{\"uid\":7,\"friendly_name\":\"Home\",\"username\":\"demo\",\"password\":\"demo\",\"domain_url\":\""
                + server.url("/").toString().replaceAll("/$", "") + "\"}");
        // The UI mode is set before any start, so every dashboard in these tests opens in
        // television mode.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        config();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    void storeMovie(String id, String name, boolean parental) {
        // Rows belong to uid 7, the account's uid, and parental is stored as 1 or 0.
        sql("INSERT INTO movies (uid, stream_id, name, parental_control) VALUES (?, ?, ?, ?)", 7, id, name, parental ? 1 : 0);
    }

    /**
     * Returns the laid-out item view at a grid position. findViewHolderForAdapterPosition gives
     * null for a position with no bound view, so the grid is first scrolled there, then measured
     * and laid out by hand at 900 px wide and its current height.
     */
    View item(int grid, int position) {
        BaseGridView row = view(grid);
        row.scrollToPosition(position);
        row.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
        row.layout(row.getLeft(), row.getTop(), row.getLeft() + 900, row.getBottom());
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    int count(int grid) {
        BaseGridView row = view(grid);
        // A grid with no adapter yet counts as empty.
        return row.getAdapter() == null ? 0 : row.getAdapter().getItemCount();
    }

    /**
     * Builds a get_vod_info answer whose backdrop_path is a one-element array. When that element
     * is a URL on the server, loading the backdrop shows up as one more server request.
     */
    static String info(String backdrop) {
        return "{\"info\":{\"o_name\":\"Blue Sky\",\"backdrop_path\":[\"" + backdrop + "\"],\"rating\":\"7.5\",\"duration_secs\":\"5400\"}}";
    }

    @Test
    public void opensAndEachControlWorks() {
        assertOpensWithAccount("fourteen");
        assertTrue(view(R.id.txt_lable_vod).isSelected());
        assertPlainControls();
        assertRecording("Recording Plugin");
        assertLogoutAfterConfirming(R.id.iv_logout);
    }

    @Test
    public void theMenuRowListsTheSectionsInOrderAndOpensThem() {
        start("fourteen", account);
        // Each row holds the label shown, the activity its click starts, and the expected
        // media_type extra. A null means the intent carries none, since getStringExtra returns
        // null for an absent extra.
        Object[][] menu = {
                {"Search", UniversalSearchHistoryLiveActivity.class, "universal_search"},
                {"Live TV", CategoryListActivity.class, "live"},
                {"EPG", CategoryListActivity.class, "epg"},
                {"Movies", CategoryListActivity.class, "movie"},
                {"Series", CategoryListActivity.class, "series"},
                {"VPN", SettingsFragmentActivity.class, null},
                {"Favourites", UniversalSearchHistoryLiveActivity.class, "universal_favourite"},
                {"Recent", UniversalSearchHistoryLiveActivity.class, "universal_history"},
                {"Catch Up", CategoryListActivity.class, "catch_up"},
                {"Recording", SettingsFragmentActivity.class, null},
                {"Multi Screen", MultiScreenActivity.class, null},
                {"Settings", SettingsFragmentActivity.class, null}};
        // The account without code-login data gets exactly these twelve entries.
        assertEquals(menu.length, count(R.id.recycler_connections));
        for (int i = 0; i < menu.length; i++) {
            View entry = item(R.id.recycler_connections, i);
            assertEquals(menu[i][0], ((TextView) entry.findViewById(R.id.menu_name)).getText().toString());
            entry.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) menu[i][1]).getName(), opened.getComponent().getClassName());
            assertEquals(menu[i][2], opened.getStringExtra("media_type"));
        }

        // 24/7 is offered to code-login accounts only, right after search
        JsonObject code = new JsonObject();
        code.addProperty("uid", 7);
        // codelogindata is a JSON string nested inside the account JSON, not an object.
        code.addProperty("codelogindata", "{\"server_info\":{\"movie\":{\"type\":\"Xtream\",\"status\":true}}}");
        start("fourteen", connection(code.toString()));
        // The code-login account gets thirteen entries, with 24/7 at index 1, which moves Live TV
        // and every later entry down by one.
        assertEquals(menu.length + 1, count(R.id.recycler_connections));
        View channels = item(R.id.recycler_connections, 1);
        assertEquals("24/7 Channels", ((TextView) channels.findViewById(R.id.menu_name)).getText().toString());
        channels.performClick();
        assertEquals("24_7", shadowOf(activity).getNextStartedActivity().getStringExtra("media_type"));
    }

    @Test
    public void theMovieRowShowsTheStoredMoviesOrSaysThereAreNone() {
        start("fourteen", account);
        assertEquals(View.VISIBLE, visibility(R.id.text_no_data_found));
        // With no movies the row is GONE and the backdrop INVISIBLE, while the no-data label
        // shows.
        assertEquals(View.GONE, visibility(R.id.vodserieshg));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_backgroundmanager));

        storeMovie("102", "Zebra", false);
        storeMovie("101", "Apple", false);
        start("fourteen", account);
        // Zebra, stored first with stream_id 102, leads the row while sort_movies is off.
        assertEquals(2, count(R.id.vodserieshg));
        assertEquals("Zebra", ((TextView) item(R.id.vodserieshg, 0).findViewById(R.id.vod_name)).getText().toString());
        // commit writes the preference before the next start reads it, and with sorting on, Apple
        // leads.
        prefs().putBoolean("sort_movies", true).commit();
        start("fourteen", account);
        assertEquals("Apple", ((TextView) item(R.id.vodserieshg, 0).findViewById(R.id.vod_name)).getText().toString());
    }

    @Test
    public void anAccountWithNoStoredMoviesIsSentToFetchThemOrToldItIsInactive() {
        // uid 9 has no stored movies, because storeMovie writes its rows under uid 7.
        ConnectionInfoModel portal = connection("{\"uid\":9,\"type\":\"portal\"}");
        // With fetchOnEmpty, the empty account is sent to FetchDataActivity for movies, with
        // fromMain and isjumptodashboard set.
        start(launch("fourteen", portal).putExtra("fetchOnEmpty", true));
        Intent fetch = shadowOf(activity).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        assertEquals("movie", fetch.getStringExtra("media_type"));
        assertTrue(fetch.getBooleanExtra("fromMain", false));
        assertTrue(fetch.getBooleanExtra("isjumptodashboard", false));
        // Without the extra, nothing starts and the no-data label shows.
        start("fourteen", portal);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, visibility(R.id.text_no_data_found));

        JsonObject code = new JsonObject();
        code.addProperty("uid", 9);
        code.addProperty("codelogindata", "{\"server_info\":{\"movie\":{\"type\":\"Xtream\",\"status\":false}}}");
        // A code login whose movie server status is false gets the inactive-account toast.
        start("fourteen", connection(code.toString()));
        assertEquals("This account is no longer Active", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFocusedMovieFetchesItsInfoAfterASecondAndShowsItsBackdrop() throws Exception {
        // The backdrop URL points at the same server, so once the info answer arrives, loading the
        // image is the second request.
        server.enqueue(new MockResponse().setBody(info(server.url("/backdrop.png").toString())));
        storeMovie("101", "Blue Sky", false);
        start("fourteen", account);
        // After 900 ms of main-looper time no request has gone out. The next 100 ms reach one
        // second, and the info request is sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, server.getRequestCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The request runs on OkHttp's threads, so the test waits on a condition rather than
        // reading the count at once.
        waitFor(() -> server.getRequestCount() == 1);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/player_api.php", request.getPath());
        // The parameters travel in the POST form: the action, vod id 101 and username demo.
        String form = request.getBody().readUtf8();
        assertTrue(form.contains("get_vod_info") && form.contains("101") && form.contains("demo"));
        waitFor(() -> server.getRequestCount() == 2);
        assertEquals("/backdrop.png", server.takeRequest().getPath());
    }

    @Test
    public void aRejectedInfoRequestIsSentOnceMoreWithTheParametersInTheUrl() throws Exception {
        // Both answers are 401, so the first request and its one retry are both rejected.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));
        storeMovie("101", "Blue Sky", false);
        start("fourteen", account);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> server.getRequestCount() == 2);
        assertEquals("/player_api.php", server.takeRequest().getPath());
        // The retry carries the same parameters in the URL query.
        assertEquals("/player_api.php?username=demo&password=demo&action=get_vod_info&vod_id=101", server.takeRequest().getPath());
        // the retry failing too asks no more
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aMovieOpensItsDetailsBehindTheParentalPinOrPlaysWithoutAnAccount() {
        storeMovie("101", "Blue Sky", false);
        // The second movie's stream_id is a full URL and it is behind parental control. The two
        // movies keep insertion order, at positions 0 and 1.
        storeMovie("http://localhost/movie/102.mp4", "Night", true);
        start("fourteen", account);
        item(R.id.vodserieshg, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieSeriesDetailActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the clicked item's VodModel and adapter position.
        assertEquals("101", ((VodModel) details.getParcelableExtra("media_model")).getStream_id());
        assertEquals(0, details.getIntExtra("adapterpos", -1));

        item(R.id.vodserieshg, 1).performClick();
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) pin.findViewById(android.R.id.custom)).getChildAt(0)).setText("1234");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // 1234 is refused and starts nothing, while 0000 below is accepted and opens the details
        // at position 1.
        assertNull(shadowOf(activity).getNextStartedActivity());
        item(R.id.vodserieshg, 1).performClick();
        pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((FrameLayout) pin.findViewById(android.R.id.custom)).getChildAt(0)).setText("0000");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("adapterpos", -1));

        // an account without credentials plays the movie in a player at once
        start("fourteen", connection("{\"uid\":7}"));
        item(R.id.vodserieshg, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The intent's data is the stream_id itself, here a full URL.
        assertEquals("http://localhost/movie/102.mp4", play.getDataString());
    }

    @Test
    public void aFavouriteChangeReloadsTheMovieRow() {
        storeMovie("101", "Blue Sky", false);
        start("fourteen", account);
        assertEquals(1, count(R.id.vodserieshg));
        storeMovie("102", "Night", false);
        // The event makes the dashboard reload its movies, and idle runs the reload and applies
        // its result, so the newly stored second movie appears.
        EventBus.getDefault().post(new FavoriteChangedEvent());
        shadowOf(getMainLooper()).idle();
        assertEquals(2, count(R.id.vodserieshg));
        // while the next reload runs, the row already shows the emptied list
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        EventBus.getDefault().post(new FavoriteChangedEvent());
        BaseGridView row = view(R.id.vodserieshg);
        // The row is laid out by hand so that getChildCount reflects the current, emptied adapter.
        row.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
        row.layout(row.getLeft(), row.getTop(), row.getLeft() + 900, row.getBottom());
        assertEquals(0, row.getChildCount());
        Object dashboard = activity.getSupportFragmentManager().getFragments().get(0);
        // Pausing, stopping and destroying the activity unregisters the dashboard fragment from
        // EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(dashboard));
    }

    @Test
    public void withNoRemoteConfigTheTickerStaysHiddenAndVpnOpensNothing() {
        assertNoRemoteConfig("fourteen", true);
        // the menu row's VPN entry likewise
        item(R.id.recycler_connections, 5).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }
}

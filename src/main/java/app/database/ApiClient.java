/*
 * Keeps one SQLite database, app.db, with five tables: account user info, live and radio channels,
 * the last played channel, movies and saved app shortcuts. All but saved_apps are keyed by an
 * account uid. The shared instance comes from getInstance, and each cursor is closed by
 * try-with-resources before returning. Channel rows become models in one helper whose column order
 * every channel query follows, and both movie listings share a query builder that differs only in
 * sort order. Lists come back empty rather than null when nothing matches, while the two
 * single-row lookups return null.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store of account data, filled when an account's content is fetched.
 */
public class ApiClient extends SQLiteOpenHelper {
    private static ApiClient instance;
    private final Context context;

    private ApiClient(Context context) {
        super(context, "app.db", null, 1);
        this.context = context;
    }

    /** One store per application. */
    public static synchronized ApiClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Holding the application context rather than the caller's keeps an activity from being
        // retained by the static instance. A new helper is built only when a different application
        // context arrives, and synchronized stops two threads from each creating one.
        if (instance == null || instance.context != app) {
            instance = new ApiClient(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when app.db is first created. live_channels and movies have no key, so their
        // rowid order is insertion order, which the "provider's order" queries rely on. user_info
        // and last_played hold one row per account uid.
        db.execSQL("CREATE TABLE user_info (uid INTEGER PRIMARY KEY, expiry_date TEXT)");
        db.execSQL("CREATE TABLE live_channels (uid INTEGER, stream_id TEXT, category_name TEXT, stream_type TEXT)");
        db.execSQL("CREATE TABLE last_played (uid INTEGER PRIMARY KEY, stream_id TEXT)");
        db.execSQL("CREATE TABLE movies (uid INTEGER, stream_id TEXT, name TEXT, stream_icon TEXT, category_name TEXT, parental_control INTEGER)");
        // AUTOINCREMENT never reuses a deleted uid, so ordering by uid keeps shortcuts in the
        // order they were added.
        db.execSQL("CREATE TABLE saved_apps (uid INTEGER PRIMARY KEY AUTOINCREMENT, player_name TEXT, player_package_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public XstreamUserInfoModel getUserInfo(long uid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT expiry_date FROM user_info WHERE uid = ?", new String[]{String.valueOf(uid)})) {
            // uid is the primary key, so there is at most one row.
            return c.moveToFirst() ? new XstreamUserInfoModel(c.getString(0)) : null;
        }
    }

    public List<LiveChannelModel> getRadioChannels() {
        return channels("SELECT stream_id, category_name FROM live_channels WHERE stream_type = ?", "radio_streams");
    }

    /**
     * The account's channels of a stream type ("live", "radio_streams") in the provider's order;
     * with perCategory, only the first channel of each category.
     */
    public List<LiveChannelModel> getLiveChannels(long uid, boolean perCategory, String streamType) {
        // With perCategory, the result has one row per category, with categories ordered by their
        // earliest rowid. For example, channels in News, Sports, News give two rows: News, then
        // Sports.
        return channels("SELECT stream_id, category_name FROM live_channels WHERE uid = ? AND stream_type = ? "
                + (perCategory ? "GROUP BY category_name ORDER BY MIN(rowid)" : "ORDER BY rowid"), String.valueOf(uid), streamType);
    }

    /** The live channel the account played last, or null. */
    public LiveChannelWithEpgModel getLastPlayedChannel(long uid) {
        // The join returns a channel only if the stored stream_id still exists among that
        // account's channels, so a stale last-played entry yields null.
        List<LiveChannelModel> list = channels("SELECT c.stream_id, c.category_name FROM last_played l JOIN live_channels c"
                + " ON c.uid = l.uid AND c.stream_id = l.stream_id WHERE l.uid = ? LIMIT 1", String.valueOf(uid));
        return list.isEmpty() ? null : new LiveChannelWithEpgModel(list.get(0));
    }

    public List<LiveChannelWithEpgModel> getChannelsWithEpg(long uid, String categoryName) {
        List<LiveChannelWithEpgModel> list = new ArrayList<>();
        // The stream type is fixed to "live", so radio rows of the same category are left out.
        for (LiveChannelModel channel : channels("SELECT stream_id, category_name FROM live_channels WHERE uid = ?"
                + " AND stream_type = ? AND category_name = ? ORDER BY rowid", String.valueOf(uid), "live", categoryName)) {
            list.add(new LiveChannelWithEpgModel(channel));
        }
        return list;
    }

    public List<LiveChannelModel> getAllChannels() {
        return channels("SELECT stream_id, category_name FROM live_channels");
    }

    public int getMovieCount(long uid) {
        // queryNumEntries returns a long, and the cast to int is exact for counts below 2^31.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "movies", "uid = ?", new String[]{String.valueOf(uid)});
    }

    /** The account's movies of a category, or of every category for "All", in the provider's order. */
    public List<BaseModel> getMovies(long uid, String category) {
        return movies(uid, category, "rowid");
    }

    /** getMovies sorted by name. */
    public List<BaseModel> getMoviesSorted(long uid, String category) {
        return movies(uid, category, "name COLLATE NOCASE");
    }

    private List<BaseModel> movies(long uid, String category, String order) {
        // category must be non-null, since equals is called on it, and "All" drops the category
        // filter. For example, uid 7 with "News" binds {"7","News"}, while "All" binds only {"7"},
        // matching the single placeholder left.
        boolean all = category.equals("All");
        List<BaseModel> list = new ArrayList<>();
        // The sort order is concatenated rather than bound because ORDER BY cannot take a
        // placeholder. Only the two fixed strings from getMovies and getMoviesSorted reach it.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT stream_id, name, stream_icon, parental_control FROM movies WHERE uid = ?"
                + (all ? "" : " AND category_name = ?") + " ORDER BY " + order,
                all ? new String[]{String.valueOf(uid)} : new String[]{String.valueOf(uid), category})) {
            while (c.moveToNext()) {
                VodModel movie = new VodModel();
                movie.setStream_id(c.getString(0));
                movie.setName(c.getString(1));
                movie.setStream_icon(c.getString(2));
                // Any non-zero stored value counts as under parental control.
                movie.setParental_control(c.getInt(3) != 0);
                list.add(movie);
            }
        }
        return list;
    }

    /** The app shortcuts of the nine dashboard, oldest first. */
    public List<ExternalAppModel> getSavedApps() {
        List<ExternalAppModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT uid, player_name, player_package_name FROM saved_apps ORDER BY uid", null)) {
            while (c.moveToNext()) {
                ExternalAppModel app = new ExternalAppModel();
                app.setUid(c.getLong(0));
                app.setPlayer_name(c.getString(1));
                app.setPlayer_package_name(c.getString(2));
                list.add(app);
            }
        }
        return list;
    }

    public void addApp(ExternalAppModel app) {
        ContentValues values = new ContentValues();
        values.put("player_name", app.getPlayer_name());
        values.put("player_package_name", app.getPlayer_package_name());
        // The uid is not taken from the model; the table assigns the next one.
        getWritableDatabase().insert("saved_apps", null, values);
    }

    public void deleteApp(long uid) {
        getWritableDatabase().delete("saved_apps", "uid = ?", new String[]{String.valueOf(uid)});
    }

    private List<LiveChannelModel> channels(String sql, String... args) {
        List<LiveChannelModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Column 0 must be stream_id and column 1 category_name, the order every channel
                // query above selects.
                list.add(new LiveChannelModel(c.getString(0), c.getString(1)));
            }
        }
        return list;
    }
}

package app.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.gson.Gson;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.database.ApiClient;

/**
 * Starts the app as its launcher does, under Robolectric: -Ddashboard=NAME picks the dashboard,
 * -Dconnection=JSON the account, -Dtv=true starts it on a TV, and -Dstore=FILE first runs FILE's SQL
 * statements (one a line) on the app's store, as the fetch screen fills it in the full app. The
 * live previews play in Robolectric's MediaPlayer, which takes every stream as a minute of video.
 * Lets the app run for three seconds, then writes its last frame to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class DashboardLauncher {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("dashboard", "thirteen");
        if (Boolean.getBoolean("tv")) {
            shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                    .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
        String store = System.getProperty("store");
        if (store != null) {
            for (String statement : Files.readAllLines(Paths.get(store))) {
                if (!statement.isBlank() && !statement.startsWith("--")) {
                    ApiClient.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(statement);
                }
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class).putExtra("dashboard", name);
        String connection = System.getProperty("connection");
        if (connection != null) {
            intent.putExtra("connectionInfoModel", new Gson().fromJson(connection, ConnectionInfoModel.class));
        }
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws a frame every 50 ms, as a screen does, so that animations such as cross-fades run.
        for (long end = SystemClock.uptimeMillis() + 3000; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
            root.draw(new Canvas(bitmap));
        }
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Dashboard " + name + " shown; screenshot: " + file.getAbsolutePath());
    }
}

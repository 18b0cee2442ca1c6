/*
 * Shared by the Robolectric suites: sets up media so the app's MediaPlayer calls succeed, launches
 * the app as a launcher would, opens a chosen game from the main screen, and reads back drawables,
 * analytics log lines and the main looper's clock. The players list fills only through the
 * listener that giveMediaInfo installs.
 */
package com.solnevik.relax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.ImageView;

import com.solnevik.relax.core.AppSetting;
import com.solnevik.relax.page.game.GameBaseActivity;
import com.solnevik.relax.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the host does for the app under Robolectric, and the few steps the tests share.
 */
public final class Host {

    /** The media players the app has made since giveMediaInfo(), oldest first. */
    public static final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Robolectric's MediaPlayer decodes nothing: tell it every source is a minute of media, name
     * an asset's source by its place in the APK, and keep each player the app makes.
     */
    public static void giveMediaInfo() {
        // The second MediaInfo argument is a zero preparation delay, so prepare completes without
        // waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The app's openFd sources and asset() both pass through this transform, so an asset
        // becomes "apk@" plus its offset and the two compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        // Cleared before the listener is set, so the list holds only players made after this call.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The source that a player was given for the named asset. */
    public static DataSource asset(String name) throws IOException {
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
            return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
    }

    /** Starts the app's launcher activity from the launcher intent, as the launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        giveMediaInfo();
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest marks as launcher; setup runs it
        // through create, start, resume and visible.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(main, launch).setup().get();
    }

    /** Puts the game first in today's order and taps its card on the main screen. */
    @SuppressWarnings("unchecked")
    public static <T extends GameBaseActivity> ActivityController<T> openGame(int game) throws Exception {
        // Puts the game first and the others after it, e.g. game 2 gives {2, 0, 1}, stored with
        // today's date in the JSON the main screen reuses instead of drawing a new order.
        int[] order = {game, (game + 1) % 3, (game + 2) % 3};
        AppSetting.getInstance().putString("game_list",
                "{\"date\":[" + order[0] + "," + order[1] + "," + order[2] + "],\"time\":\"" + Utils.formatDate("yyyyMMdd") + "\"}");
        Activity main = launch();
        // This idle lets the card list lay out so position 0 has a holder; the later one lets the
        // click start the game.
        idle(100);
        RecyclerView pager = main.findViewById(R.id.game_pager);
        pager.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The unchecked cast means the caller's T must match the class the started intent names.
        Class<T> gameClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(gameClass, intent).setup();
    }

    /** The name of the drawable resource that the image shows. */
    public static String drawableName(ImageView image) {
        // Relies on the resource id Robolectric records when a drawable is loaded.
        return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        // Advances the main looper's clock, running every task and animation frame due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The analytics events logged so far, as "event value". */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Each entry is an Analytics.logEvent message: "event value", or the bare event when the
        // value was null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }
}

/*
 * A Robolectric test of the control centre's music card. It installs a player whose playback
 * service refuses binding, makes the launcher the top running task, opens the control centre and
 * finds the card. The helpers work the card: `tap` turns a button's global centre into a screen
 * tap, `child` finds a named child, `image` reads the texture a button shows, and `commands`
 * collects the music commands broadcast so far. The order of steps matters because those commands
 * pile up over the whole test.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.ui.controlcenter.MusicPanel;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J13: the control centre's music card drives the stock player by its command broadcasts (its playback
 * service can't be bound) and follows the player's play-state broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPanelTest {

    @Test
    public void buttonsReachThePlayerAndItsStateShows() {
        Application app = RuntimeEnvironment.getApplication();
        HomeScreen.installApps();
        HomeScreen.installApp("com.android.music", "Player");
        // The bind to this service fails, so the card can only reach the player through its
        // command broadcasts.
        shadowOf(app).declareComponentUnbindable(
                new ComponentName("com.android.music", "com.android.music.playback.MusicPlaybackService"));
        HomeScreen home = new HomeScreen().start();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = home.launcher.getComponentName();
        // The activity manager now reports a single running task, with the launcher as its base
        // and top activity.
        shadowOf((ActivityManager) home.launcher.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        ControlCenterTest.open(home);
        MusicPanel panel = (MusicPanel) ControlCenterTest.find(home, MusicPanel.class);
        // The card's label carries the installed player's name, "Player".
        assertEquals("text - Player", child(panel, "text - Player").getName());

        // The first press opens the player; each press sends its command.
        shadowOf(home.launcher).clearNextStartedActivities();
        tap(home, child(panel, "MusicButton Prev"));
        // Only the first press starts the player's activity; `getNextStartedActivity` takes that
        // intent off the queue.
        assertEquals("com.android.music", shadowOf(home.launcher).getNextStartedActivity().getComponent().getPackageName());
        tap(home, child(panel, "MusicButton Play"));
        tap(home, child(panel, "MusicButton Next"));
        // The commands come in press order; before the player reports any state, the Play button
        // sends togglepause.
        assertEquals(List.of("com.android.music.musicservicecommand.previous", "com.android.music.musicservicecommand.togglepause",
                "com.android.music.musicservicecommand.next"), commands(home));

        // The player starts playing and says so: the card shows the pause image and its button pauses.
        assertEquals("cp_music_play", image(child(panel, "MusicButton Play")));
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("track", "Song").putExtra("playing", true));
        // Idling the main looper delivers the play-state broadcast; the frame after it lets the
        // card redraw its button.
        shadowOf(Looper.getMainLooper()).idle();
        home.frames(1);
        assertEquals("cp_music_pause", image(child(panel, "MusicButton Play")));
        tap(home, child(panel, "MusicButton Play"));
        // This uses `contains`, not `equals`, because the three earlier commands are still in the
        // broadcast list.
        assertTrue(commands(home).contains("com.android.music.musicservicecommand.pause"));
    }

    private static void tap(HomeScreen home, Rectangle button) {
        Vector4 c = button.getCenter(RenderNode.GLOBAL);
        // Global y counts from the bottom while taps count from the top, so y is flipped: a centre
        // at global y 300 becomes a tap at HEIGHT minus 300.
        home.tap(c.x, HomeScreen.HEIGHT - c.y);
    }

    /**
     * Searches only the card's direct children and returns the first whose name matches; the cast
     * assumes that child is a Rectangle.
     */
    private static Rectangle child(MusicPanel panel, String name) {
        for (int i = 0; i < panel.numChildren(); i++) {
            if (name.equals(panel.getChildAt(i).getName())) {
                return (Rectangle) panel.getChildAt(i);
            }
        }
        // A missing child fails the test with its name rather than returning null.
        throw new AssertionError("no " + name + " on the music card");
    }

    /** The name of the image a button shows. */
    private static String image(Rectangle button) {
        Rectangle picture = (Rectangle) button.getChildAt(0);
        // The picture is the button's first child, and the name read is that of the first texture
        // of its first material.
        return picture.materials().get(0).getTexture(0).texture.getName();
    }

    /** The music-service commands the launcher has broadcast so far. */
    private static List<String> commands(HomeScreen home) {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(home.launcher).getBroadcastIntents()) {
            // Skips broadcasts that have no action or an action outside the music-service command
            // prefix, such as the play-state broadcast.
            if (intent.getAction() != null && intent.getAction().startsWith("com.android.music.musicservicecommand.")) {
                actions.add(intent.getAction());
            }
        }
        return actions;
    }
}

/*
 * Builds an engine scene around a plain Robolectric Activity, the way the app's activities build
 * theirs, and drives it frame by frame for tests. The constructor hands the activity to XContext
 * with this harness as listener, reports a 1080 x 1920 surface and draws two frames. When the
 * context calls onInitFromContext, the harness creates the MainScene with a light and a
 * full-screen root and attaches a LauncherSceneController to both.
 */
package com.melterio.scene;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melterio.callback.ContextListener;
import com.melterio.callback.XContext;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.light.Light;
import com.melterio.view.Rectangle;
import com.mitara.launcher.controller.LauncherSceneController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** An XContext with a MainScene and a full-screen root, built as the activities build theirs, for engine tests. */
public class SceneHarness implements ContextListener {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;

    public final XContext xContext = new XContext();
    /**
     * Both stay null until the context calls onInitFromContext.
     */
    public MainScene scene;
    public Rectangle root;

    public SceneHarness() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        xContext.init(activity, this, false, false);
        xContext.onSurfaceCreated(null, null);
        xContext.onSurfaceChanged(null, WIDTH, HEIGHT);
        frames(2);
    }

    /** Runs n frames, 16 ms apart. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // The shadow clock is advanced before each frame, so time-based code sees 16 ms pass
            // per frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            xContext.onDrawFrame(null);
        }
    }

    /** A tap at a screen position (y from the top), as MotionEvents on the context. */
    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        xContext.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One frame between down and up lets the scene handle the press before the release; y is
        // passed on as given, counted from the top.
        frames(1);
        xContext.onTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    @Override public void updateScene() {}
    @Override public boolean onTouchEventX(MotionEvent event) { return false; }
    @Override public void onCreateFromContext(XContext context) {}

    @Override
    public void onInitFromContext() {
        scene = new MainScene(xContext);
        scene.init();
        scene.getState().addLight(new Light());
        xContext.setScene(scene);
        root = new Rectangle(xContext, 0, 0, WIDTH, HEIGHT, 1, 1, null);
        scene.addView(root);
        new LauncherSceneController(root, scene);
    }

    @Override public void onEndDrawFrame() {}
    @Override public void onSizeChangeFromContext(int width, int height) {}
    @Override public void onDestroyFromContext() {}
    @Override public boolean onFireInputEvent(ConsumableEvent event) { return false; }
}

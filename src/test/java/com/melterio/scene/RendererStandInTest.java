package com.melterio.scene;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melterio.callback.ContextListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.light.Light;
import com.melterio.view.Rectangle;
import com.mitara.launcher.controller.LauncherSceneController;
import com.mitara.launcher.controller.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The renderer stand-in: a scene runs frames, and a tap reaches the node drawn under the finger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererStandInTest {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    private final List<String> clicks = new ArrayList<>();
    private XContext xContext;
    private MainScene scene;
    private Rectangle root;

    /** A plain rectangle that records its clicks. */
    private class Tile extends Rectangle implements TouchListener {
        Tile(String name, float x, float y) {
            super(xContext, x, y, 200, 200, 1, 1, null);
            setName(name);
        }

        @Override
        public boolean onTouchDown(TapAction action, Vector4 position) {
            return true;
        }

        @Override
        public boolean onTouchUp(TapAction action, Vector4 position) {
            return true;
        }

        @Override
        public boolean onClick(TapAction action, Vector4 position) {
            clicks.add(getName());
            return true;
        }
    }

    private final ContextListener listener = new ContextListener() {
        @Override public void updateScene() {}
        @Override public boolean onTouchEventX(MotionEvent event) { return false; }
        @Override public void onCreateFromContext(XContext context) {}
        @Override public void onInitFromContext() {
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
    };

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            xContext.onDrawFrame(null);
        }
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        xContext.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        xContext.onTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    @Test
    public void framesRunAndATapReachesTheNodeUnderIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        xContext = new XContext();
        xContext.init(activity, listener, false, false);
        xContext.onSurfaceCreated(null, null);
        xContext.onSurfaceChanged(null, WIDTH, HEIGHT);
        frames(3);

        Tile left = new Tile("left", 100, 300);
        Tile right = new Tile("right", 700, 1400);
        root.addChild(left);
        root.addChild(right);
        frames(2);

        // Scene y grows upwards from the bottom; screen y grows downwards from the top.
        tap(200, HEIGHT - 400);
        tap(800, HEIGHT - 1500);
        tap(540, 100);
        assertEquals(List.of("left", "right"), clicks);
    }
}

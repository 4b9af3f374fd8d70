package com.melterio.scene;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.view.Rectangle;
import com.mitara.launcher.controller.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The renderer stand-in: a scene runs frames, and a tap reaches the node drawn under the finger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererStandInTest {
    private final List<String> clicks = new ArrayList<>();

    /** A plain rectangle that records its clicks. */
    private class Tile extends Rectangle implements TouchListener {
        Tile(SceneHarness harness, String name, float x, float y) {
            super(harness.xContext, x, y, 200, 200, 1, 1, null);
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

    @Test
    public void framesRunAndATapReachesTheNodeUnderIt() {
        SceneHarness harness = new SceneHarness();
        harness.root.addChild(new Tile(harness, "left", 100, 300));
        harness.root.addChild(new Tile(harness, "right", 700, 1400));
        harness.frames(2);

        // Scene y grows upwards from the bottom; screen y grows downwards from the top.
        harness.tap(200, SceneHarness.HEIGHT - 400);
        harness.tap(800, SceneHarness.HEIGHT - 1500);
        harness.tap(540, 100);
        assertEquals(List.of("left", "right"), clicks);
    }
}

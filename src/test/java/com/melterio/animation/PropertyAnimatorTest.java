package com.melterio.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melterio.scene.SceneHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Animators advance with the scene's frames, not on their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertyAnimatorTest {

    @Test
    public void anAnimatorAdvancesWithFramesAndEnds() {
        SceneHarness harness = new SceneHarness();
        List<Float> values = new ArrayList<>();
        List<String> events = new ArrayList<>();
        PropertyAnimator animator = PropertyAnimator.ofFloat(harness.xContext, 0f, 100f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> values.add((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                events.add("end");
            }
        });
        animator.start();
        int before = values.size();
        harness.frames(5);
        assertTrue(values.size() > before);
        assertTrue(animator.isRunning());
        float mid = values.get(values.size() - 1);
        assertTrue(mid > 0f && mid < 100f);
        assertTrue(events.isEmpty());

        harness.frames(20);
        assertFalse(animator.isRunning());
        assertEquals(100f, values.get(values.size() - 1), 0.001f);
        assertEquals(List.of("end"), events);
    }
}

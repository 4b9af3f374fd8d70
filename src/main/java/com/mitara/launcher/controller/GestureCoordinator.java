/*
 * Owns the four gesture handlers for one root view and gives them a shared hit-testing path. The
 * constructor builds tap, long-press, scroll and scale handlers, attaches each to the root's touch
 * delegate and ranks them, with the scale handler reusing the scroll handler's tracker. When a
 * gesture starts, a handler calls findHits at the touch point and then filterHits, and walks the
 * resulting list from the top-most view outward. longPressTimeout is read by the long-press
 * handler each time it schedules its timer.
 */
package com.mitara.launcher.controller;

import com.melterio.graphics.Vector4;
import com.melterio.picking.HitResult;
import com.melterio.picking.HitResultList;
import com.melterio.scene.MainScene;
import com.melterio.view.ContainerView;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

import junit.framework.Assert;

public class GestureCoordinator {
    private final static String TAG = GestureCoordinator.class.getSimpleName();

    MainScene scene;
    ContainerView rootView = null;
    long longPressTimeout = 500;

    TapHandler clickHandler = null;
    ScrollHandler scrollHandler = null;
    LongPressHandler longPressHandler = null;
    ScaleHandler scaleHandler = null;

    public GestureCoordinator(ContainerView rootView, MainScene scene) {
        this.scene = scene;
        Assert.assertNotNull(this.scene);
        this.rootView = rootView;

        clickHandler = new TapHandler(this);
        longPressHandler = new LongPressHandler(this, scene);
        scrollHandler = new ScrollHandler(this, scene);
        scaleHandler = new ScaleHandler(this, scene);
        // The scale recognizer tracks pointers with the same tracker object as the scroll
        // recognizer.
        scaleHandler.setTracker(scrollHandler.getTracker());

        // Attaching happens before the delegate is disabled below; TapHandler.attach registers
        // only if the delegate is enabled at that moment.
        clickHandler.attach();
        longPressHandler.attach();
        scrollHandler.attach();
        scaleHandler.attach();

        scrollHandler.setPriority(0);
        scaleHandler.setPriority(1);
        clickHandler.setPriority(2);
        longPressHandler.setPriority(3);

        // The root delegate stays disabled afterwards; findHits enables it only for the length of
        // a pick.
        this.rootView.touchDelegate().setEnabled(false);
    }

    public void setLongPressTimeout(long millis) {
        longPressTimeout = millis;
    }

    public void setTouchEnabled(boolean value) {
        rootView.touchDelegate().setEnabled(value);
    }

    ArrayList<HitResult> findHits(ViewNode root, Vector4 p, Vector4 tv) {
        ArrayList<HitResult> result = null;
        // Picking is bracketed by enable and disable, so the root's delegate is off again when
        // this returns.
        root.touchDelegate().setEnabled(true);
        HitResultList results = root.touchDelegate().pick(root.getScene(), p.x, p.y);
        root.touchDelegate().setEnabled(false);
        if (results != null && !results.isEmpty()) {
            result = (ArrayList<HitResult>) results.getResults();
            results.getRecycler().releaseToPool();
        } else {
            // With no hits an empty list is returned, so callers can loop over the result without
            // a null check.
            result = new ArrayList<HitResult>();
        }
        return result;
    }

    // Keeps the top-most hit and appends its ancestors up to the top of the hierarchy.
    final ArrayList<HitResult> filterHits(ArrayList<HitResult> results, ViewNode root) {
        ArrayList<HitResult> result = new ArrayList<HitResult>();
        ArrayList<HitResult> cache = results;
        if (cache != null && !cache.isEmpty()) {
            HitResult obj = cache.get(0);
            if (obj.getTarget() == null) {
                cache.remove(obj);
                if (cache.isEmpty())
                    return cache;
            }
            
            // For example, hits [null-target, root, icon] become [root, icon], then root is
            // dropped to leave [icon], and the result is icon, its parent and so on up to the view
            // with no parent. The root is dropped only when another hit follows it.
            HitResult hit = cache.get(0);
            if (hit.getTarget() == root && cache.size() > 1) {
                cache.remove(hit);
                if (cache.isEmpty())
                    return cache;
            }
            
            obj = cache.get(0);
            ViewNode objView = null;
            if (obj.getTarget() != null) {
                objView = (ViewNode) ((ViewNode) obj.getTarget()).getParent();
                result.add(obj);
            } else {
                new Throwable("WARNINGGG!!!! So Many Null Hit Obj-S , IGNORED!!").printStackTrace();
                return cache;
            }
            while (objView != null) {
                // Each ancestor gets the top hit's point and a distance of 0.
                result.add(new HitResult(objView, obj.point, 0.0F));
                objView = (ViewNode) objView.getParent();
            }
            return result;
        }
        // A null or empty input is returned as is; the early returns above also hand back the
        // input list rather than the new one.
        return cache;
    }
}

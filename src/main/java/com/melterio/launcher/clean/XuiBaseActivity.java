/*
 * Provides a base activity whose whole screen is the GL view of an XContext and which rejects
 * every standard setContentView overload. onCreate builds the context and installs its GL view,
 * and resume and pause are forwarded to the context. When the context reports init,
 * onInitFromContext builds a MainScene, adds a light, installs the scene and attaches a
 * LauncherSceneController, and only then calls the subclass's onInitFinished. From that point
 * addXView can be used. A size change moves light 0 to the viewport center, at a depth equal to
 * the viewport height.
 */
package com.melterio.launcher.clean;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melterio.callback.ContextListener;
import com.melterio.callback.FrameListener;
import com.melterio.callback.XContext;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.light.Light;
import com.melterio.scene.MainScene;
import com.melterio.view.ViewNode;
import com.mitara.launcher.controller.LauncherSceneController;

public abstract class XuiBaseActivity extends Activity implements ContextListener {
    private XContext mContext;
    /**
     * A Light already assigned before init is kept; otherwise onInitFromContext creates one.
     */
    protected Light sceneListener;
    /**
     * Stays null until onInitFromContext runs, which is why addXView and onSizeChangeFromContext
     * depend on init having happened.
     */
    protected MainScene scene;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
        // Calls the superclass directly because this class's own setContentView overloads are
        // final and throw.
        super.setContentView(mContext.getGLView());
    }

    public abstract void onInitFinished();

    public abstract void onXContextCreated(XContext context);

    /**
     * Throws if called before the scene exists, that is, before onInitFromContext has reached
     * onInitFinished.
     */
    public void addXView(ViewNode viewNode) {
        if (scene == null) {
            throw new RuntimeException("this method must be called after onInitFinished called");
        }
        scene.addView(viewNode);
    }

    @Override
    public final void setContentView(int main) {
        throw new RuntimeException("3D Activity cann't support setContentView");
    }

    @Override
    public final void setContentView(View root) {
        throw new RuntimeException("3D Activity cann't support setContentView");
    }

    @Override
    public final void setContentView(View root, ViewGroup.LayoutParams params) {
        throw new RuntimeException("3D Activity cann't support setContentView");
    }

    public void setTouchRootView(View root) {
    }

    private void initContext() {
        // The XContext receives this activity as its host; updates are turned on immediately
        // after.
        mContext = new XContext(this, true);
        mContext.setUpdateEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mContext.pause();
    }

    @Override
    public void updateScene() {
    }

    @Override
    public void onEndDrawFrame() {

    }

    @Override
    public void onDestroyFromContext() {

    }

    @Override
    public void onSizeChangeFromContext(int width, int height) {
        // For a 1080x1920 viewport, light 0 moves to x = 540, y = 960, z = 1920.
        float h = mContext.getRenderManager().viewportHeight / 2.0f;
        float w = mContext.getRenderManager().viewportWidth / 2.0f;
        float d = mContext.getRenderManager().viewportHeight;
        scene.getState().getLight(0).position.setX(w);
        scene.getState().getLight(0).position.setY(h);
        scene.getState().getLight(0).position.setZ(d);
        scene.setTargetsActive(true);
    }

    /**
     * Final, so subclasses cannot change this order: build the scene, add the light, install the
     * scene and create the controller, then notify the subclass.
     */
    @Override
    public final void onInitFromContext() {
        scene = new MainScene(mContext);
        scene.init();
        if (sceneListener == null) {
            sceneListener = new Light();
        }
        scene.getState().addLight(sceneListener);

        mContext.setScene(scene);
        new LauncherSceneController(scene.getRootNode(), scene);
        Log.d("Clean", "onInitFromContext scence width:" + scene.getViewWidth() + "   height:" + scene.getViewHeight());

        // Called last so subclasses can already use addXView and the scene inside onInitFinished.
        onInitFinished();

    }

    @Override
    public final void onCreateFromContext(XContext context) {
        onXContextCreated(context);
    }

    @Override
    public boolean onFireInputEvent(ConsumableEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEventX(MotionEvent event) {
        return false;
    }

    public void registerIController(FrameListener controller) {
    }

}

/*
 * Base for one-shot scene actions that are always ready to run and never loop. processAction runs
 * the subclass's execute, then the afterAction hook, which does nothing unless it is overridden.
 */
package com.melterio.util;

import com.melterio.callback.XContext;
import com.melterio.input.adapter.ActionTask;

public abstract class SceneAction implements ActionTask {
    /**
     * Fixed at construction and used only by removeFromScene.
     */
    private XContext context;


    public SceneAction(XContext context){
        this.context = context;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public void processAction() {
        execute();
        afterAction();
    }

    protected void afterAction(){

    }

    /**
     * Removes this action from the scene and requests a redraw.
     */
    public void removeFromScene(){
        context.getScene().removeAction(this);
        context.requestRender();
    }

    protected abstract void execute();
}

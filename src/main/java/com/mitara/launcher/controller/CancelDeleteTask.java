/*
 * Scene action that always reports itself ready and runs once, since isLoop is false: it resets
 * the ShakeManager it was given and then asks the CellPackController to depack.
 */
package com.mitara.launcher.controller;

import android.util.Log;

import com.mitara.launcher.ShakeManager;
import com.melterio.input.adapter.ActionTask;

class CancelDeleteTask
		implements ActionTask
{
CancelDeleteTask(CellPackController controller, ShakeManager paramShakeManager)
    {
        this.controller = controller;
        this.animator = paramShakeManager;
    }

    @Override
    public boolean readyToRun()
    {
        return true;
    }

    @Override
    public void processAction()
    {
        Log.d("database", "================ cancelDeleteStateAnimationAndResetCell   ");
        this.animator.reset();
        // The packed cells go back to their slots and the edit state is reset.
        this.controller.depack();
    }

    @Override
    public boolean isLoop()
    {
        return false;
    }
    final CellPackController controller;
    final ShakeManager animator;
}

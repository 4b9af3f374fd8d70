/*
 * A one-shot scene action that tears down every particle container held in a ParticleView's
 * groups: each emitter is stopped and disabled, its container is detached from the view, and its
 * particle system is removed from the scene before the group list is emptied.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;

class ClearChildrenAction implements ActionTask {
    final ParticleView owner;

    ClearChildrenAction(ParticleView view) {
        owner = view;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public void processAction() {
        // A null or empty group list leaves nothing to tear down, so the action returns at once.
        if (owner.particleGroups == null || owner.particleGroups.isEmpty()) return;
        // every group's containers are removed before clearing the list
        for (int i = 0; i < owner.particleGroups.size(); i++) {
            for (int j = 0; j < owner.particleGroups.get(i).length; j++) {
                ParticleContainer p = owner.particleGroups.get(i)[j];
                // Emission is zeroed and the system disabled before removal, so the emitter
                // produces no further particles while it is taken off the view and the scene.
                p.getParticleSystem().setEmitRateInternal(0);
                p.getParticleSystem().setEnable(false);
                owner.removeChild(p);
                owner.scene.getParticleSystem().remove(p.getParticleSystem());
            }
        }
        // Clears all groups, whose containers were removed above.
        owner.particleGroups.clear();
    }

    @Override
    public boolean readyToRun() {
        return true;
    }
}

package com.melterio.launcher.launcher;

/**
 * Clears the finished tween's entries from the manager when it stops.
 */
class StopCallback implements a.a.m {
    final AnimationManager manager;
    final String animName;
    final String valueName;

    StopCallback(AnimationManager manager, String animName, String valueName) {
        this.manager = manager;
        this.animName = animName;
        this.valueName = valueName;
    }

    /**
     * eventType is ignored; every event clears all entries with this tag.
     */
    @Override
    public void a(int eventType, a.a.a_2<?> tween) {
        manager.clearAction(animName, valueName);
    }
}

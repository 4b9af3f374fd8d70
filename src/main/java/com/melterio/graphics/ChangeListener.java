package com.melterio.graphics;

/**
 * Implementations are called on every markDirty, including the one made during construction.
 */
public interface ChangeListener {

    /**
     * Fired when a property on target is changed.
     */
    void onChange();
}

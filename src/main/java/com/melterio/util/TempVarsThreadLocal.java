/*
 * Gives each thread its own SlotBuffer, created on that thread's first get, which TempVars uses as
 * its per-thread stack.
 */
package com.melterio.util;

final class TempVarsThreadLocal extends ThreadLocal {
    @Override
    public Object initialValue() {
        return createBuffer();
    }

    public SlotBuffer createBuffer() {
        return new SlotBuffer();
    }
}

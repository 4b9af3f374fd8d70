// Replacement for LuaJava's org.keplerproject.luajava.LuaStateFactory (LuaJava needs a native
// library and no registry serves it): keeps the states made over luaj, by id.
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

public final class LuaStateFactory {
    private static final List<LuaState> states = new ArrayList<LuaState>();

    private LuaStateFactory() {
    }

    public static synchronized LuaState newLuaState() {
        int id = states.indexOf(null);
        if (id < 0) {
            id = states.size();
            states.add(null);
        }
        LuaState state = new LuaState(id);
        states.set(id, state);
        return state;
    }

    public static synchronized LuaState getExistingState(int id) {
        if (id < 0 || id >= states.size()) {
            return null;
        }
        return states.get(id);
    }

    static synchronized void removeLuaState(int id) {
        if (id >= 0 && id < states.size()) {
            states.set(id, null);
        }
    }
}

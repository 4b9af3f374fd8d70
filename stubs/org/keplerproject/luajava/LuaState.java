// Replacement for LuaJava's org.keplerproject.luajava.LuaState (LuaJava needs a native library and
// no registry serves it): the Lua C API stack calls the code makes, done over luaj (org.luaj:luaj-jse).
package org.keplerproject.luajava;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

public class LuaState {
    public static final int LUA_GLOBALSINDEX = -10002;
    public static final int LUA_MULTRET = -1;
    public static final int LUA_ERRRUN = 2;
    public static final int LUA_ERRSYNTAX = 3;

    private final int stateId;
    private Globals globals;
    private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

    LuaState(int stateId) {
        this.stateId = stateId;
        globals = new Globals();
        LoadState.install(globals);
        LuaC.install(globals);
    }

    public int getLuaStateId() {
        return stateId;
    }

    public synchronized boolean isClosed() {
        return globals == null;
    }

    public synchronized void close() {
        if (globals != null) {
            globals = null;
            stack.clear();
            LuaStateFactory.removeLuaState(stateId);
        }
    }

    /**
     * Unlike luaL_openlibs in Lua 5.1, this opens no debug library.
     */
    public synchronized void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
    }

    /** Runs a chunk; 0 on success, else the error message is left on the stack. */
    public synchronized int LdoString(String str) {
        LuaValue chunk;
        try {
            chunk = globals.load(str);
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRSYNTAX;
        }
        try {
            // The chunk's return values are dropped, whereas luaL_dostring leaves them on the
            // stack after a successful run.
            chunk.call();
            return 0;
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRRUN;
        }
    }

    public synchronized void getField(int idx, String k) {
        push(value(idx).get(k));
    }

    public synchronized void setField(int idx, String k) {
        LuaValue table = value(idx);
        table.set(k, pop());
    }

    public synchronized void getGlobal(String name) {
        push(globals.get(name));
    }

    public synchronized void pushJavaObject(Object obj) {
        push(CoerceJavaToLua.coerce(obj));
    }

    public synchronized void pushNumber(double n) {
        push(LuaValue.valueOf(n));
    }

    public synchronized void pushString(String s) {
        push(s == null ? LuaValue.NIL : LuaString.valueOf(s));
    }

    public synchronized int toInteger(int idx) {
        return value(idx).toint();
    }

    /**
     * Calls the function below the nargs arguments on the stack, removing both; on success the
     * nresults results are pushed and 0 is answered, on error the message is pushed.
     */
    public synchronized int pcall(int nargs, int nresults, int errFunc) {
        // errFunc is never read, so no message handler runs on error, unlike lua_pcall, which
        // calls the function at that stack index first.
        int base = stack.size() - nargs - 1;
        LuaValue fn = stack.get(base);
        LuaValue[] args = new LuaValue[nargs];
        for (int i = 0; i < nargs; i++) {
            args[i] = stack.get(base + 1 + i);
        }
        while (stack.size() > base) {
            stack.remove(stack.size() - 1);
        }
        try {
            Varargs results = fn.invoke(LuaValue.varargsOf(args));
            int n = nresults == LUA_MULTRET ? results.narg() : nresults;
            for (int i = 1; i <= n; i++) {
                push(results.arg(i));
            }
            return 0;
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRRUN;
        }
    }

    public synchronized void pop(int n) {
        for (int i = 0; i < n && !stack.isEmpty(); i++) {
            pop();
        }
    }

    private void push(LuaValue v) {
        stack.add(v == null ? LuaValue.NIL : v);
    }

    private LuaValue pop() {
        return stack.remove(stack.size() - 1);
    }

    private LuaValue value(int idx) {
        if (idx == LUA_GLOBALSINDEX) {
            return globals;
        }
        int i = idx < 0 ? stack.size() + idx : idx - 1;
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
    }
}

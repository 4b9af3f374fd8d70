/*
 * A scene rectangle that starts untouchable and becomes touchable once it gets a click handler:
 * either a Java TouchListener via setClickListener or a Lua state index via setLuaClickState.
 * onClick first tries the Lua global "onClick" and falls back to the Java listener.
 * executeLuaCommand builds LuaCommand objects from other packages, caches them by package and
 * class behind weak references, runs them in a context of their own package, and prunes cleared
 * cache entries after each run.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.lua.LuaCommand;
import com.melterio.launcher.lua.LuaCommandFactory;
import com.melterio.launcher.lua.LuaCommandFactory$LuaCommandHelper;
import com.melterio.view.Rectangle;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class ModelRectangle extends Rectangle implements TouchListener {

	private TouchListener listener;

    /**
     * -1 means no Lua handler; only non-negative indices are ever stored.
     */
    private int luaStateIndex = -1;
    /**
     * Keys are "package/class". Values are weak, so a cached command can be collected and is
     * recreated on the next use.
     */
    ConcurrentHashMap<String, WeakReference<LuaCommand>> commandCache = new ConcurrentHashMap<String, WeakReference<LuaCommand>>();



    public ModelRectangle(XContext c, float l, float t, float z, float width, float height, float depth, float anchor_x, float anchor_y, int texCoordweight, int texCoordheight, ShortColor color) {
        // Both constructors map the full texture region from (0,0) to (1,1) and leave the node
        // untouchable until a handler is set.
        super(c, l, t, z, width, height, depth, anchor_x, anchor_y, texCoordweight, texCoordheight, 0.0f, 0.0f, 1.0f, 1.0f, color);
        setTouchable(false);
    }

    public ModelRectangle(XContext c, float l, float t, float width, float height, float anchor_x, float anchor_y, int texCoordweight, int texCoordheight, ShortColor color) {
        // This variant places the node at z 0 and passes no depth.
        super(c, l, t, 0.0f, width, height, anchor_x, anchor_y, texCoordweight, texCoordheight, 0.0f, 0.0f, 1.0f, 1.0f, color);
        setTouchable(false);
	}

	public void setClickListener(TouchListener l) {
		setTouchable(true);
		listener = l;
	}


    public void setLuaClickState(int state) {
        Log.d("ModelRectangle", "setLuaOnclickListener lua state index is " +state);
        // A negative index is ignored and leaves both touchability and the stored index unchanged.
        if(state >= 0) {
            setTouchable(true);
            luaStateIndex = state;
        }
    }

    public void executeLuaCommand(int index, String packageName, String luaClassName) {
        LuaCommand command = null;
        String key = packageName+"/"+luaClassName;
        Log.d("ModelRectangle", "excuteLuaJava key is  " +key);
        // A missing key and a collected reference both leave command null, which leads to creation
        // below.
        if(commandCache.get(key) != null) {
            command = commandCache.get(key).get();
        }
        if(command == null) {
            Log.d("ModelRectangle", "excuteLuaJava  command to be created ");
            command = LuaCommandFactory$LuaCommandHelper.createLucCommand(mXContext.getActivity(), packageName, luaClassName);
            // When the factory returns null, nothing is cached and nothing is executed.
            if(command != null) {
                Log.d("ModelRectangle", "excuteLuaJava  command  created success");
                WeakReference weakReference = new WeakReference(command);
                commandCache.put(key, weakReference);
            } else {
                Log.d("ModelRectangle", "excuteLuaJava  command  created failed ");
            }
        } else {
            Log.d("ModelRectangle", "excuteLuaJava  command has existed ");
        }
        if(command != null) {
            try {
                // The command runs against a context of its own package with its code included; if
                // that package is not installed, the exception is logged and the command is
                // skipped.
                Context context = mXContext.getActivity().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
                Log.d("ModelRectangle", "excute  " +luaClassName);
                command.excute(context);
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("ModelRectangle", "excuteLuaJava " + e.toString());
            }
        }

        // Pruning runs after every call, whether or not the command was found or executed.
        removeClearedCommands();
    }

    /** 清理已被回收的 weakreference，不然堆积太多也会占用内存 */
    private void removeClearedCommands() {
        // ConcurrentHashMap's iterator allows remove during iteration without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, WeakReference<LuaCommand>>> it = commandCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, WeakReference<LuaCommand>> entry = it.next();
            if (entry.getValue().get() == null) {
                // 删除这个元素
                it.remove();
            }
        }
    }


    @Override
	public boolean onClick(TapAction action,Vector4 point) {
        boolean usedByNext = false;
        if(luaStateIndex >= 0) {
            LuaState luaState = LuaStateFactory.getExistingState(luaStateIndex);
            if(luaState != null) {
                luaState.getField(LuaState.LUA_GLOBALSINDEX, "onClick");
                Log.d("ModelRectangle", "lua clcik node name is "+getName());
                luaState.pushString(getName());
                luaState.pushNumber(point.x);
                luaState.pushNumber(point.y);
                luaState.pushNumber(point.z);
                luaState.pushNumber(point.w);
                if(luaState.pcall(5, 0, 0) == 0) {
                    return true;
                } else {
                    Log.d("ModelRectangle", "lua onclick call failed");
                    luaState.pop(1);
                }
            }
        }
        if (listener != null) {
			// The listener's own return value is ignored; the click counts as consumed whenever a
			// listener is set.
			listener.onClick(action, point);
            usedByNext = true;
        }
		return usedByNext;
	}

	@Override
	public boolean onTouchDown(TapAction action,Vector4 point) {
        boolean usedByNext = false;
        if (listener != null) {
			listener.onTouchDown(action, point);
            usedByNext = true;
		}
		return usedByNext;
	}

	@Override
	public boolean onTouchUp(TapAction action,Vector4 point) {
        boolean usedByNext = false;
        if (listener != null) {
			listener.onTouchUp(action, point);
            usedByNext = true;
		}
		return usedByNext;
	}
}

/*
 * Command contract with a single method that runs the command given an Android Context.
 */
package com.melterio.launcher.lua;

import android.content.Context;

public interface LuaCommand {
  public void excute(Context context);
}

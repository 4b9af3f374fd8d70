/*
 * Loads a LuaCommand implementation from an installed package. The package must carry this app's
 * signature; its APK is then loaded through a PathClassLoader, and the named class is built
 * through its Context constructor using a context for that package. Each of the caught lookup and
 * reflection failures yields null.
 */
package com.melterio.launcher.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;

public class LuaCommandFactory$LuaCommandHelper {
	public static LuaCommand createLucCommand(Context context, String packageName, String classname) {
		LuaCommand ret = null;
		try {
			// checkSignatures returns SIGNATURE_MATCH only when both packages are signed with
			// matching certificates; any other result stops here with null.
			if (context.getPackageManager().checkSignatures(context.getPackageName(),
					packageName) != PackageManager.SIGNATURE_MATCH) {
				return null;
			}
			// CONTEXT_INCLUDE_CODE makes the context carry the package's code, and this context,
			// not the caller's, is the one passed to the command's constructor.
			Context ctx = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			// 用目标 Apk 的路径创建 PathClassLoader，父加载器为本应用的 ClassLoader
			ClassLoader pathClassLoader = context.getClassLoader();
			PathClassLoader dexClassLoader = new PathClassLoader(
					info.sourceDir, pathClassLoader);
			Class<?> cls;

			// Passing true runs the class's static initializers while it is loaded.
			cls = Class.forName(classname, true, dexClassLoader);
			// The class needs a public constructor that takes exactly one Context, since
			// getConstructor finds public constructors only.
			ret = (LuaCommand) cls.getConstructor(Context.class).newInstance(ctx);

		} catch (ClassNotFoundException e) {
			ret = null;
		} catch (NoSuchMethodException e) {
			ret = null;
		} catch (PackageManager.NameNotFoundException e) {
			ret = null;
		} catch (InstantiationException e) {
			ret = null;
		} catch (IllegalAccessException e) {
			ret = null;
		} catch (IllegalArgumentException e) {
			ret = null;
		} catch (InvocationTargetException e) {
			ret = null;
		}
		return ret;
	}
}

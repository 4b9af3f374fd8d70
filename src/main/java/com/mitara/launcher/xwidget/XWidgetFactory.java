/*
 * Creates a widget whose class lives in another installed package. createWidget opens a context on
 * the WidgetItem's package and loads the class from that package's APK. It then finds the
 * six-argument XWidget constructor and calls it with the launcher's XContext, the package context
 * and the bounds. An empty class name or any caught failure yields null, and the failure is
 * logged.
 */
package com.mitara.launcher.xwidget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.melterio.callback.XContext;
import com.melterio.launcher.data.WidgetItem;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class XWidgetFactory {
    public static XWidget createWidget(XContext context, WidgetItem widget,
            int x, int y, int w, int h) {
        String className = widget.className;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        XWidget xWidget = null;
        Log.d("qxdev1", "className is " + className + "  package is " + widget.packageName);
        try {

            Context friendContext = context.getActivity().createPackageContext(widget.packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            if (null != friendContext) {
                // sourceDir is the path of the package's APK, which the class loader below reads.
                // The launcher's own class loader is its parent, so XWidget and XContext resolve
                // to the launcher's classes and the constructor lookup and the cast to XWidget
                // match them.
                ApplicationInfo app = context.getActivity().getPackageManager().getApplicationInfo(widget.packageName, 0);
                // Load the widget class from the providing package's APK
                PathClassLoader pathLoader = new PathClassLoader(app.sourceDir, context.getActivity().getClassLoader());
                Log.d("qxdev1", "=================" + app.sourceDir);
                // Passing true runs the widget class's static initializers as soon as it is
                // loaded.
                Class xwidgetClass = Class.forName(className, true, pathLoader);
                Constructor constructor = xwidgetClass.getConstructor(XContext.class, Context.class, float.class, float.class, int.class, int.class);
                Log.d("qxdev1", "============friend context is not null");
                // newInstance widens the int x and y to the float parameters; an exception thrown
                // inside the widget's constructor arrives wrapped in InvocationTargetException and
                // is caught below.
                xWidget = (XWidget) constructor.newInstance(context, friendContext, x, y, w, h);
            } else {
                Log.d("qxdev1", "============friend context is  null");
            }

        } catch (ClassNotFoundException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.d("qxdev1", "============excetption" + e.toString());
            e.printStackTrace();
        }

        return xWidget;
    }
}

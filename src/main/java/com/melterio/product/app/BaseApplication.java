/*
 * Holds a static application instance that getInstance returns, starting as null.
 */
package com.melterio.product.app;

import android.app.Application;

public class BaseApplication extends Application {
	protected static BaseApplication mBaseApplication = null;

	public static BaseApplication getInstance() {
		return mBaseApplication;
	}

}

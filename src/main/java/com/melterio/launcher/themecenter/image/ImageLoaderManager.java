/*
 * Process-wide holder of one Volley request queue and one ImageLoader backed by BitmapMemoryCache,
 * both built on the first getInstance call.
 */
package com.melterio.launcher.themecenter.image;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.Executor;

public class ImageLoaderManager {
	// 单例模式
	private static Executor executor = new DirectExecutor();
	private static volatile ImageLoaderManager instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private static Context appContext;

	private ImageLoaderManager(Context context) {
		// Must be set before getRequestQueue runs on the next line, because the queue is built
		// from it.
		appContext = context;
		requestQueue = getRequestQueue();

		imageLoader = new ImageLoader(requestQueue,
				new BitmapMemoryCache(ImageLoaderManager.this));
	}

	public static ImageLoaderManager getInstance(Context context) {
		// Double-checked locking on the volatile instance. Only the first caller's context is
		// used, converted to the application context so that no activity is held.
		if (instance == null) {
			synchronized (ImageLoaderManager.class) {
				if (instance == null) {
					instance = new ImageLoaderManager(
							context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley
					.newRequestQueue(appContext.getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}

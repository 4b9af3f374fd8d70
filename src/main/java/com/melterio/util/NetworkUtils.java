/*
 * Classifies the device's active network connection through Android's ConnectivityManager.
 */
package com.melterio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/**
	 * Returns NONE in these cases: a null context, no connectivity service, no active network, a
	 * network that isn't connected, or a connected network whose type is neither mobile nor Wi-Fi.
	 */
	public static NetworkType getNetworkType(Context context) {
		if (context == null) {
			return NetworkType.NONE;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return NetworkType.NONE;
		}
		NetworkInfo netWrokInfo = connectivityManager.getActiveNetworkInfo();
		if (netWrokInfo == null) {
			return NetworkType.NONE;
		}
		if (netWrokInfo.isConnected()) {
			if (netWrokInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NetworkType.MOBILE;
			} else if (netWrokInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return NetworkType.WIFI;
			}
		}

		return NetworkType.NONE;
	}
}

/*
 * Lists the activities that can handle an intent as ComponentNames built from each match's package
 * and activity name. querySmsApps applies this to an ACTION_SENDTO "smsto:" intent that carries an
 * empty sms_body extra, so it finds apps able to compose an SMS. Both methods are synchronized on
 * the class.
 */
package com.melterio.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;

public class SmsUtils {

	public static synchronized ArrayList<ComponentName> querySmsApps(Context context) {
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "");
		return queryActivities(context, intent);
	}

	public static synchronized ArrayList<ComponentName> queryActivities(Context context, Intent intent) {
		ArrayList<ComponentName> rtv = new ArrayList<ComponentName>();
		PackageManager packageManager = context.getPackageManager();
		ArrayList<ResolveInfo> resolveInfos = (ArrayList<ResolveInfo>) packageManager.queryIntentActivities(intent, 0);
		// Results keep the package manager's order, and no match yields an empty list.
		for (int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo resolveInfo = resolveInfos.get(i);
			rtv.add(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
		}
		return rtv;
	}
}

/*
 * Opens the Facebook ad dialog for a config and records the click in analytics.
 */
package com.melterio.recommend.facebook;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melterio.recommend.AdConfig;
import com.melterio.recommend.InitListener;
import com.melterio.util.analytics.Analytics;

public class FaceBookAdHelper {
    public static void init(Application application, InitListener initListener)
    {
    }

    public static void launchDialog(Context context, AdConfig adConfig) {
        if(adConfig!=null)
        {
            Intent intent=new Intent(context,FaceBookStartDialog.class);
            // The config goes into the intent as a Parcelable extra under this key, and
            // FaceBookStartDialog reads it back from there.
            intent.putExtra("adconfig",adConfig);
            // Needed because the context may not be an Activity, and on Android starting an
            // activity from a non-Activity context without this flag fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            Analytics
                    .onEventLabel(context, "click_ad", adConfig.getEventLabel());
        }
    }
}

/*
 * Full-screen activity that requests one native ad and shows "loading" placeholders while the
 * request runs. onCreate starts the request, then binds the container, title, subtitle and button
 * views that AdtWallAdListener fills once the SDK reports the ad ready.
 */
package com.melterio.recommend.adtiming;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.melterio.launcher.R;

public class AdtWallActivity extends Activity {
    /**
     * 广告容器
     */
    public ViewGroup adContainer;
    /**
     * 广告文字信息
     */
    TextView titleText;
    private TextView subtitleText;

    Button ctaButton;

    NativeAd nativeAd;

    public void loadAd(Activity activity) {
        // The listener gets this activity for its views and fields, and the passed activity for
        // inflating the item layout.
        nativeAd = new NativeAd(this, "1442");
        nativeAd.setListener(new AdtWallAdListener(this, activity));

        nativeAd.loadAd(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adt_wall);

        loadAd(this);

        adContainer = (ViewGroup) this.findViewById(R.id.adContainer);

        titleText = (TextView) this.findViewById(R.id.titleText);
        titleText.setText("loading");

        subtitleText = (TextView) this.findViewById(R.id.subTitleText);
        subtitleText.setText("loading");
        ctaButton = (Button) this.findViewById(R.id.ctaButton);
    }
}

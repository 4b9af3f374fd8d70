/*
 * Receives SDK callbacks for the ad requested by AdtWallActivity and, on success, builds the
 * visible ad inside that activity. It writes into the activity's package-visible fields titleText,
 * ctaButton, nativeAd and adContainer, so those must be bound before onADReady runs. Clicks and
 * failures are only logged.
 */
package com.melterio.recommend.adtiming;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.melterio.launcher.R;

import java.util.ArrayList;
import java.util.List;

class AdtWallAdListener implements NativeAdListener {
    final AdtWallActivity wall;
    final Activity activity;

    AdtWallAdListener(AdtWallActivity wall, Activity activity) {
        this.wall = wall;
        this.activity = activity;
    }

    @Override
    public void onADReady(AdInfo adInfo) {
        Log.d("AdtWallActivity", "---nativeAD is ready--" + adInfo.toString());
        // The wall header joins title and icon URL with a dash, e.g. title "Puzzle" and icon URL u
        // give "Puzzle-u".
        wall.titleText.setText(adInfo.getTitle() + "-" + adInfo.getIconUrl());
        wall.ctaButton.setText(adInfo.getCallToActionText());

        // The NativeAdView is built on the wall activity, while the item below is inflated from
        // the activity given at construction.
        NativeAdView nativeAdView = wall.nativeAd.getNativeAdView(wall);
        final View adView = View.inflate(activity, R.layout.activity_adt_wall_item, null);

        // 标题文本
        TextView titleText = (TextView) adView.findViewById(R.id.itemTitleText);
        titleText.setText(adInfo.getTitle());

        Button cta = (Button) adView.findViewById(R.id.itemCtaButton);
        cta.setText(adInfo.getCallToActionText());

        nativeAdView.addAdView(adView);

        List<View> ctaViews = new ArrayList<View>();
        ctaViews.add(cta);
        // Unlike the dialog, both the button and the title text are registered as click targets.
        ctaViews.add(titleText);
        nativeAdView.setCallToActionViews(ctaViews);
        // These layout params exist only after addAdView has attached the item, since it was
        // inflated with a null root.
        adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapper is added to the wall's container at its natural size.
        wall.adContainer.addView(nativeAdView, rlp);

    }

    @Override
    public void onADClick(AdInfo adInfo) {
        Log.d("AdtWallActivity", "---nativeAD clicked--");
    }

    @Override
    public void onADFail(String reason) {
        Log.d("AdtWallActivity",
                String.format("---nativeAD fail : %s--", reason));
    }
}

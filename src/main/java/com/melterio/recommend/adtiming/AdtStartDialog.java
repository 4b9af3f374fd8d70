/*
 * Shows one already-loaded native ad in a dialog-style activity. onCreate reads an AdConfig from
 * the launching intent and asks AdManager for the matching AdsInfo, closing at once when there is
 * none. Otherwise it takes the SDK NativeAd and AdInfo stored on that AdsInfo, inflates an item
 * layout, and fills it with icon, title and description. It then hands the item to the SDK's
 * NativeAdView, which is added to the dialog's container; the cancel handler only finishes the
 * activity.
 */
package com.melterio.recommend.adtiming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.bumptech.glide.Glide;
import com.melterio.launcher.R;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.AdManager;
import com.melterio.recommend.AdsInfo;

import java.util.ArrayList;
import java.util.List;

public class AdtStartDialog extends Activity {
    /**
     * 广告容器
     */
    public ViewGroup adContainer;
    /**
     * 广告文字信息
     */
    private TextView descText;
    private TextView titleText;
    private ImageView iconView;
    private TextView ctaView;

    NativeAd nativeAd;
    private AdInfo contentInfo;

    public void preload(final Activity activity) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        AdConfig adconfig = intent.getParcelableExtra("adconfig");

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_adt_dialog);

        adContainer = (ViewGroup) this.findViewById(R.id.dialogAdContainer);

        AdsInfo ai = AdManager.getAd(adconfig);
        if (ai == null) {
            this.finish();
            return;
        }
        // The casts expect the fields as AdtimingAdListener.onADReady fills them: the SDK NativeAd
        // in mNativeAd and the SDK AdInfo in mContentInfo.
        nativeAd = (NativeAd) ai.mNativeAd;
        contentInfo = (AdInfo) ai.mContentInfo;

        NativeAdView nativeAdView = nativeAd.getNativeAdView(this);
        final View adView = View.inflate(this, R.layout.activity_adt_dialog_item, null);

        descText = (TextView) adView.findViewById(R.id.descText);
        titleText = (TextView) adView.findViewById(R.id.dialogTitleText);
        ctaView = (TextView) adView.findViewById(R.id.dialogCtaButton);
        iconView = (ImageView) adView.findViewById(R.id.icon);

        Glide.with(this).load(ai.getIconUrl()).centerCrop().crossFade().into(iconView);

        nativeAdView.addAdView(adView);

        List<View> ctaViews = new ArrayList<View>();
        ctaViews.add(ctaView);
        // Only the call-to-action view is registered with the SDK as a click target here.
        nativeAdView.setCallToActionViews(ctaViews);
        // Inflating with a null root leaves the item without layout params, so these lines rely on
        // addAdView having attached it to a parent.
        adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(nativeAdView, rlp);

        preload(this);

        titleText.setText(contentInfo.getTitle());
        // The ad type follows the description, e.g. description "Fun game" with type 2 shows "Fun
        // game FROM: 2".
        descText.setText(contentInfo.getDesc() + " FROM: " + contentInfo.getType());
    }

    public void onClickCancel(View view) {
        finish();
    }
}

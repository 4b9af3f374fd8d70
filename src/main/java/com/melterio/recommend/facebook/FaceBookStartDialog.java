/*
 * Shows a loaded Facebook native ad as a banner card in its own activity. It gets the config from
 * the intent extra, looks up the matching ad through AdManager and fills the card's title,
 * description and icon. It then registers the card with the NativeAd so that the SDK handles
 * clicks on the call-to-action view.
 */
package com.melterio.recommend.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.melterio.launcher.R;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.AdManager;
import com.melterio.recommend.AdsInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceBookStartDialog extends Activity {
    NativeAd nativeAd;

    private TextView descriptionView;
    private TextView titleView;
    private TextView actionButton;
    private ImageView iconView;

    public ViewGroup adContainer;

    public void onAdShown(Activity activity)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdConfig adConfig = getIntent().getParcelableExtra("adconfig");

        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start_dialog);

        adContainer=(ViewGroup) findViewById(R.id.ad_container);

        AdsInfo adsInfo = AdManager.getAd(adConfig);
        // With no ad for the config, the activity closes at once.
        if(adsInfo==null)
        {
            finish();
            return;
        }
        nativeAd = (NativeAd) adsInfo.mNativeAd;
        // Detaches the NativeAd from any views registered earlier, before it is bound to this
        // card.
        nativeAd.unregisterView();

        View adCard = View.inflate(this, R.layout.fb_banner, null);
        descriptionView = (TextView) adCard.findViewById(R.id.desc);
        titleView = (TextView) adCard.findViewById(R.id.tittle);
        actionButton = (TextView) adCard.findViewById(R.id.cta);
        iconView = (ImageView) adCard.findViewById(R.id.icon);

        titleView.setText(adsInfo.getTitle());
        descriptionView.setText(adsInfo.getDesc());
        // The icon is fetched again by URL through Glide, not taken from the bitmap the loader
        // downloaded.
        Glide.with(this).load(adsInfo.getIconUrl()).centerCrop().into(iconView);

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(actionButton);

        // The card spans the full width of the display.
        RelativeLayout.LayoutParams layoutParam=new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        adContainer.addView(adCard,layoutParam);

        // Register the CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adCard, clickableViews);
        onAdShown(this);
    }


    /**
     * Takes a View so it can be bound from a layout's onClick attribute.
     */
    public void onClickCancel(View view)
    {
        finish();
    }
}

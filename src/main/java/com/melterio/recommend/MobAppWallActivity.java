/*
 * Opens the config AdsInfoManager2 returns for index 0 through Adtiming, then finishes at once,
 * showing no UI of its own.
 */
package com.melterio.recommend;

import android.app.Activity;
import android.os.Bundle;

import com.melterio.recommend.adtiming.AdtimingUtil;

public class MobAppWallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdConfig config = AdsInfoManager2.getInstance().getAdConfigByIndex(0);
		AdtimingUtil.openAd(this, config);
		finish();
	}

}

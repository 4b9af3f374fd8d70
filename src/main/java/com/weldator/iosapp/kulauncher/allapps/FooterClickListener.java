/*
 * Click handler attached to the fragment's footer view. Its onClick body is empty, so clicks have
 * no effect.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	
	FooterClickListener(AllAppsFragment fragment){
		this.fragment = fragment ;
	}
	
	final AllAppsFragment fragment ;
	
	@Override
	public void onClick(View view) {
	}
}

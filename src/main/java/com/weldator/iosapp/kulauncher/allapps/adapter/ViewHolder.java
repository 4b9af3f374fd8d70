/*
 * Holds a row's AppsListItemView. AppsAdapter stores it as the convertView tag so that recycled
 * rows skip findViewById.
 */
package com.weldator.iosapp.kulauncher.allapps.adapter;

import com.weldator.iosapp.kulauncher.allapps.view.AppsListItemView;

final  class ViewHolder {

	public AppsListItemView itemView;
	
	ViewHolder (AppsAdapter adapter){
		this.adapter = adapter ;
	}
	
	final AppsAdapter adapter;

}

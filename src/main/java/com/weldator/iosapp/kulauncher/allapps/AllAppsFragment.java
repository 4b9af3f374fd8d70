/*
 * Shows the drawer list. onAttach takes the host as an AppsProvider. onCreateView inflates the
 * layout and wires the index bar, the list and a hidden footer to small listener classes that hold
 * a back-reference to this fragment. It then builds an AppsAdapter fed by that provider and runs
 * an empty filter to load every app. onAttach runs before onCreateView, so provider is already set
 * when setupAdapter hands it to the adapter. Item launches are forwarded to launchCallback, and
 * onDetach drops the provider and the adapter's icon cache.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.adapter.AppsAdapter;
import com.weldator.iosapp.kulauncher.allapps.view.AllAppsSectionListView;
import com.weldator.iosapp.kulauncher.allapps.view.IndexBarView;
import com.weldator.iosapp.kulauncher.allapps.view.IndexChangeListener;

/**
 * App drawer fragment to be used in conjunction with a data source Activity.
 * The host Activity must implement {@link AppsProvider}; item launches are
 * reported to the {@link LaunchCallback} set via
 * {@link #setLaunchCallback(LaunchCallback)}.
 */

public class AllAppsFragment extends Fragment {
	IndexBarView indexBar ;
	private View footerView ;
	private AppsAdapter adapter;
	private AppsProvider provider ;
	
	/**
	 * These listeners are created with the fragment, but they read sectionListView and
	 * launchCallback only when they fire.
	 */
	IndexChangeListener indexChangeListener = new SectionSelectListener(this);

	View.OnClickListener footerClickListener = new FooterClickListener(this);

	com.weldator.iosapp.kulauncher.allapps.view.AppLaunchListener itemLaunchListener = new AppLaunchListener(this);

	AllAppsSectionListView sectionListView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown, so attaching to a host that does not implement
			// AppsProvider fails immediately.
			provider = (AppsProvider) activity;
		} catch (Exception e) {
			throw new ClassCastException("Activity must implement DataCallbacks.");
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		provider = null;
		adapter.releaseCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			View v = inflater.inflate(R.layout.fragment_all_apps, container, false);
			footerView = v.findViewById(R.id.more);
			footerView.setOnClickListener(footerClickListener);
			footerView.setVisibility(View.GONE);
			indexBar = (IndexBarView) v.findViewById(R.id.index_bar);
			indexBar.setOnIndexListener(indexChangeListener);
			sectionListView = (AllAppsSectionListView) v.findViewById(android.R.id.list);

			sectionListView.setOnTouchListener(new ListTouchListener(this));

			sectionListView.setOnScrollListener(new ListScrollListener(this));
			setupAdapter();
			// An empty constraint makes the filter group all of the provider's apps.
			// filterListener then returns the list to row 0.
			adapter.getFilter().filter("", filterListener);

			return v;
		
	}

	/**
	 * Prepare the internally managed adapter and attach it to the list and
	 * the index bar.
	 */
	private void setupAdapter() {
		adapter = new AppsAdapter(getActivity(), R.layout.allapps_list_item_bitmap, itemLaunchListener);
		adapter.setProvider(provider);
		sectionListView.setAdapter(adapter);
		// The list and the index bar share one adapter, so both read the same section positions.
		indexBar.setAdapter(adapter);
	}

	/**
	 * Callback for item launch results.
	 */
	public void setLaunchCallback(LaunchCallback launchCallback) {
		this.launchCallback = launchCallback;
	}

	/**
	 * While this is null, AppLaunchListener silently drops launches.
	 */
	LaunchCallback launchCallback;
	final Filter.FilterListener filterListener = new FilterCompleteListener(this);

}

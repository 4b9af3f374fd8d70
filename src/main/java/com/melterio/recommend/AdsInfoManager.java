/*
 * Tracks ad configs and the provider that loads each one, keyed by config id, with a HandlerThread
 * for posted work. loadAd creates a Facebook, Adtiming or web loader per id and stores it in
 * loadedAds. Network types requested before SDK init are parked in pendingConfigs and retried by
 * refreshPending. getAd serves from readyAds and, every few calls per config, posts a delayed
 * refresh message. Listeners registered per config hear of ready, refresh and failure outside the
 * lock.
 */
package com.melterio.recommend;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.melterio.recommend.adtiming.AdtimingAdsInfoLoader;
import com.melterio.recommend.facebook.FaceBookInfoLoader;
import com.melterio.recommend.xui.XuiInfoLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AdsInfoManager {

	/**
	 * loadAd ignores any config not in this list; it starts with ADTIMING_MEM_CLEAN.
	 */
	private ArrayList<AdConfig> configs = new ArrayList<AdConfig>();

	private Context context;

	/**
	 * Facebook and Adtiming configs requested before AdManager is initialized, held without
	 * duplicates.
	 */
	private ArrayList<AdConfig> pendingConfigs;

	// config id -- AdsProvider
	HashMap<Integer, AdsProvider> loadedAds;

	// list for getAd
	HashMap<Integer, AdsProvider> readyAds;

	HashMap<AdConfig, Integer> adIdMap;

	private HandlerThread thread;

	private AdHandler handler;

	/**
	 * One shared callback, set on every loader that loadAd creates.
	 */
	private AdsListener listener = new AdLoaderCallback(this);

	private int refreshInterval = 3;

	private HashMap<AdConfig, Integer> refreshCounts = new HashMap<AdConfig, Integer>();

	/**
	 * Used only around listenersMap; the other maps are accessed without it.
	 */
	private Object lock = new Object();

	private HashMap<AdConfig, ArrayList<AdsListener>> listenersMap = new HashMap<AdConfig, ArrayList<AdsListener>>();

	public AdsInfoManager(Context context) {
		this.context = context;
		thread = new HandlerThread("a-work-thread");
		thread.start();
		handler = new AdHandler(this, thread.getLooper());
		initFields();
	}

	/**
	 * quitSafely lets messages already due run before the looper stops. After this the handler is
	 * null, so requestRefresh and onInitReady do nothing.
	 */
	public void release() {
		if (handler != null) {
			handler.removeMessages(0);
			handler = null;
		}
		if (thread != null) {
			thread.getLooper().quitSafely();
			thread = null;
		}
	}

	private void initFields() {
		pendingConfigs = new ArrayList<AdConfig>();
		adIdMap = new HashMap<AdConfig, Integer>();
		loadedAds = new HashMap<Integer, AdsProvider>();
		readyAds = new HashMap<Integer, AdsProvider>();
		configs.add(AdConfig.ADTIMING_MEM_CLEAN);
	}

	public void addControlCenterConfig() {
		configs.add(AdConfig.ADTIMING_CONTROL_CENTER);
	}

	public void addConfig(AdConfig config) {
		configs.add(config);
	}

	public AdsInfo getAd(AdConfig config) {
		return getAd(config, true);
	}

	/**
	 * With refresh true, the call counts toward shouldRefresh and may post a reload. The ad comes
	 * from readyAds by config id; the result is null if none is ready or the type is unknown.
	 */
	protected AdsInfo getAd(AdConfig config, boolean refresh) {
		if (refresh) {
			if (shouldRefresh(config)) {
				requestRefresh(config);
			}
		}
		switch (config.getType()) {
		case 3: // facebook
			AdsProvider adfb = readyAds.get(config.getId());
			if (adfb != null) {
				return adfb.getAdsInfo();
			}
			break;
		case 1: // adtiming
			AdsProvider adta = readyAds.get(config.getId());
			if (adta != null) {
				return adta.getAdsInfo();
			}
			break;
		case 2: // web
			AdsProvider xui = readyAds.get(config.getId());
			if (xui != null) {
				return xui.getAdsInfo();
			}
			break;

		default:
			break;
		}
		return null;
	}

	/**
	 * Starts loading each config that has no loader yet; configs already in loadedAds are left
	 * alone here.
	 */
	final void refreshAll() {
		Log.d("AdsInfoManager", "refresh ad");
		for (int i = 0; i < configs.size(); i++) {
			AdConfig config = configs.get(i);
			if (!loadedAds.containsKey(config.getId())) {
				loadAd(config);
			}
		}
	}

	/**
	 * Posts message 1001 carrying the config, delayed one second; each call queues its own
	 * message.
	 */
	public void requestRefresh(AdConfig config) {
		if (handler != null) {
			Log.d("AdsInfoManager", "refreshAd request " + config);
			Message refresh_ad = handler.obtainMessage(1001, config);
			handler.sendMessageDelayed(refresh_ad, 1000);
		}
	}

	/**
	 * Schedules a refresh, then adds the listener, which is kept once per config.
	 */
	public void registerListener(AdConfig config, AdsListener listener) {
		requestRefresh(config);
		this.addListener(config, listener);
	}

	/**
	 * Facebook and Adtiming wait in pendingConfigs until AdManager is initialized; web ads load at
	 * once. A loader is created once per config id. A repeat call reloads only an existing
	 * Facebook loader whose config allows refresh.
	 */
	protected void loadAd(AdConfig config) {
		if (configs.contains(config)) {
			switch (config.getType()) {
			case 3: // facebook
				if (!AdManager.isInitialized()) {
					if (!pendingConfigs.contains(config)) {
						pendingConfigs.add(config);
					}
					Log.d("AdsInfoManager", "  init not ready, pendding request " + config);
					break;
				}
				// The cast assumes the loader stored under this id came from this Facebook branch.
				FaceBookInfoLoader adfb = (FaceBookInfoLoader) loadedAds.get(config.getId());
				if (adfb == null) {
					Log.d("AdsInfoManager", "  facebook load AdConfig: " + config);
					FaceBookInfoLoader loader = new FaceBookInfoLoader(context, config);
					loader.setListener(listener);
					loadedAds.put(config.getId(), loader);
					loader.loadAd();
				} else {
					if (config.canRefresh()) {
						Log.d("AdsInfoManager", "  refresh : " + config);
						adfb.loadAd();
					}
				}
				break;

			case 1: // adtiming
				if (!AdManager.isInitialized()) {
					if (!pendingConfigs.contains(config)) {
						pendingConfigs.add(config);
					}
					Log.d("AdsInfoManager", "  init not ready, pendding request " + config);
					break;
				}
				if (!loadedAds.containsKey(config.getId())) {
					Log.d("AdsInfoManager", "  adtiming load AdConfig: " + config);
					AdtimingAdsInfoLoader loader = new AdtimingAdsInfoLoader(context, config);
					loader.setListener(listener);
					loadedAds.put(config.getId(), loader);
					loader.loadAd();
				}
				break;

			case 2: // web
				if (!loadedAds.containsKey(config.getId())) {
					Log.d("AdsInfoManager", "  xui load AdConfig: " + config);
					XuiInfoLoader loader = new XuiInfoLoader(context, (AdXuiConfig) config);
					loader.setListener(listener);
					loadedAds.put(config.getId(), loader);
					loader.loadAd();
				}
				break;
			}
		}
	}

	/**
	 * Walks the list from the end and retries each config without removing it; if init is still
	 * not ready, loadAd leaves it parked.
	 */
	final void refreshPending() {
		Log.d("AdsInfoManager", "refreshPenddingList.");
		for (int i = pendingConfigs.size() - 1; i >= 0; i--) {
			AdConfig config = pendingConfigs.get(i);
			loadAd(config);
		}
	}

	/**
	 * The first call stores 1, and calls below refreshInterval add 1; once the count reaches 3,
	 * the next call removes it and returns true. With interval 3, calls 1 to 3 return false, call
	 * 4 returns true and counting restarts.
	 */
	private boolean shouldRefresh(AdConfig config) {
		Integer count = refreshCounts.get(config);
		if (count == null) {
			refreshCounts.put(config, 1);
		} else {
			if (count >= refreshInterval) {
				Log.d("AdsInfoManager", "refresh time is up.");
				refreshCounts.remove(config);
				return true;
			} else {
				refreshCounts.put(config, count + 1);
			}
		}
		return false;
	}

	/**
	 * A null config throws NullPointerException; the list for a config is created on first use.
	 */
	protected void addListener(AdConfig config, AdsListener listener) {
		if (config == null) {
			throw new NullPointerException("config can not be null.");
		}
		synchronized (lock) {
			ArrayList<AdsListener> ads = listenersMap.get(config);
			if (ads == null) {
				ads = new ArrayList<AdsListener>();
				listenersMap.put(config, ads);
			}
			if (!ads.contains(listener)) {
				ads.add(listener);
			}
		}
	}

	/**
	 * Copies the list under the lock and calls listeners outside it, so a listener may register
	 * others without a ConcurrentModificationException. An exception from one listener is logged,
	 * and the rest still run.
	 */
	final void notifyReady(AdConfig config) {
		ArrayList<AdsListener> listeners = null;
		synchronized (lock) {
			ArrayList<AdsListener> ads = listenersMap.get(config);
			if (ads != null) {
				listeners = (ArrayList<AdsListener>) ads.clone();
			}
		}
		if (listeners != null) {
			for (AdsListener listener : listeners) {
				try {
					listener.onAdReady(config);
				} catch (Exception e) {
					Log.d("AdsInfoManager", "notifyADReady error. ", e);
				}
			}
		}
	}

	/**
	 * Same copy-then-notify pattern, calling onAdRefresh.
	 */
	protected void notifyRefresh(AdConfig config) {
		ArrayList<AdsListener> listeners = null;
		synchronized (lock) {
			ArrayList<AdsListener> ads = listenersMap.get(config);
			if (ads != null) {
				listeners = (ArrayList<AdsListener>) ads.clone();
			}
		}
		if (listeners != null) {
			for (AdsListener listener : listeners) {
				try {
					listener.onAdRefresh(config);
				} catch (Exception e) {
					Log.d("AdsInfoManager", "notifyADReady error. ", e);
				}
			}
		}
	}

	/**
	 * Same pattern again, passing the failure message to onAdFailed.
	 */
	void notifyFail(AdConfig config, String msg) {
		ArrayList<AdsListener> listeners = null;
		synchronized (lock) {
			ArrayList<AdsListener> ads = listenersMap.get(config);
			if (ads != null) {
				listeners = (ArrayList<AdsListener>) ads.clone();
			}
		}
		if (listeners != null) {
			for (AdsListener listener : listeners) {
				try {
					listener.onAdFailed(config, msg);
				} catch (Exception e) {
					Log.d("AdsInfoManager", "notifyADFail error. ", e);
				}
			}
		}
	}

	/**
	 * Posts message 1003 only when AdManager is initialized and the handler still exists.
	 */
	public void onInitReady() {
		if (AdManager.isInitialized()) {
			if (handler != null) {
				Log.d("AdsInfoManager", "onAdInitReady.");
				handler.sendEmptyMessage(1003);
			}
		}
	}

}

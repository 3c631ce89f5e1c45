/*
 * Drives the ads of one layout. start() chains the RAM, ROM and service config sources and runs
 * the refresh on the layout's scheduler. When a config arrives, its rations are kept and tried
 * from index 0 on the main thread. For each ration, the platform info picks an adapter class,
 * which is built by reflection; a ration with no class or no adapter is skipped. Results are
 * posted to the main thread and dropped unless they come from the current adapter: a failure moves
 * on to the next ration, and a success adds the view and counts an exposure.
 */
package com.landavo.weiyu.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.landavo.weiyu.adp.WeiyuAdapter;
import com.landavo.weiyu.adp.WeiyuCustomEventPlatformEnum;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.normal.NormalRamConfigSource;
import com.landavo.weiyu.controller.adsmogoconfigsource.normal.NormalRomConfigSource;
import com.landavo.weiyu.controller.adsmogoconfigsource.normal.NormalServiceConfigSource;
import com.landavo.weiyu.controller.count.AdsCount;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.itl.WeiyuCoreListener;
import com.landavo.weiyu.model.PlatformInfo;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.splash.WeiyuSplashCount;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.WeiyuUtilTool;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The mediation core of one WeiyuLayout: loads the config through the normal chain, then asks the
 * config's rations in order until one serves an ad, and counts its exposures and clicks.
 */
public class WeiyuCore implements WeiyuCoreListener {

	/**
	 * The map is static, so every core in the process sees the same registrations.
	 */
	private static final HashMap<WeiyuCustomEventPlatformEnum, Class<?>> customEventPlatforms = new HashMap<WeiyuCustomEventPlatformEnum, Class<?>>();

	private WeiyuConfigInterface configInterface;
	/**
	 * Posts to the main looper, so the ration requests and the bodies of onSuccess and
	 * requestAdFail run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private WeiyuSplashCount counter = new WeiyuSplashCount();
	private List<Ration> rations;
	/**
	 * The index of the ration being tried. A failure resumes from rationIndex + 1.
	 */
	private int rationIndex;
	private WeiyuAdapter adapter;

	public WeiyuCore(WeiyuConfigInterface weiyuConfigInterface) {
		this.configInterface = weiyuConfigInterface;
	}

	/**
	 * Registers the app's adapter class for a custom platform; ration types 81, 82 and 83 are
	 * _1, _2 and _3.
	 */
	public static void setCustomEventPlatform(WeiyuCustomEventPlatformEnum platform,
			Class<? extends WeiyuAdapter> adapterClass) {
		customEventPlatforms.put(platform, adapterClass);
	}

	// the class registered for a ration type of 81 to 83, or null
	public static Class<?> getCustomEventPlatform(int type) {
		if (type < 81 || type > 83)
			return null;
		// The order of values() maps type to platform: 81 is values()[0] and 83 is values()[2].
		return customEventPlatforms.get(WeiyuCustomEventPlatformEnum.values()[type - 81]);
	}

	// the class of that name, or null when it is not in the app
	public static Class<?> loadClass(String className) {
		try {
			// Catching Throwable covers a null name, ClassNotFoundException and linkage or
			// initializer errors. An absent platform therefore only makes this return null.
			return Class.forName(className);
		} catch (Throwable e) {
			L.e("AdsMOGO SDK", "adapter class not found:" + className);
			return null;
		}
	}

	// the adapter built from the class, or null
	public static WeiyuAdapter createAdapter(Class<?> adapterClass,
			WeiyuConfigInterface weiyuConfigInterface, Ration ration) {
		try {
			// The class needs a public (WeiyuConfigInterface, Ration) constructor. Without one the
			// result is null and the ration is skipped.
			return (WeiyuAdapter) adapterClass.getConstructor(WeiyuConfigInterface.class,
					Ration.class).newInstance(weiyuConfigInterface, ration);
		} catch (Throwable e) {
			L.e("AdsMOGO SDK", "adapter not created:" + e);
			return null;
		}
	}

	public void start() {
		final ConfigSourceBase ram = new NormalRamConfigSource(configInterface);
		ram.next = new NormalRomConfigSource(configInterface);
		ram.next.next = new NormalServiceConfigSource(configInterface);
		// The refresh can reach the network, so it runs on the scheduler rather than the UI
		// thread.
		configInterface.getScheduler().schedule(new Runnable() {
			@Override
			public void run() {
				ram.refreshConfig();
				// The chain loads its result into the config center, and this reads it back.
				WeiyuConfigData config = configInterface.getWeiyuConfigCenter().adsMogoConfigDataList
						.getConfigData(true);
				if (config == null) {
					L.e("AdsMOGO SDK", "WeiyuCore no config");
					return;
				}
				rations = config.getRations();
				// rations is set on the scheduler thread, but requesting starts on the main
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						requestRation(0);
					}
				});
			}
		}, 0, TimeUnit.SECONDS);
	}

	private void requestRation(int index) {
		// rations is null after finish(), so a request posted before detaching does nothing.
		if (rations == null)
			return;
		rationIndex = index;
		// Past the last ration the core gives up and clears the adapter, so later clicks and
		// results are ignored.
		if (index >= rations.size()) {
			L.e("AdsMOGO SDK", "WeiyuCore all rations failed");
			adapter = null;
			return;
		}
		Ration ration = rations.get(index);
		PlatformInfo info = WeiyuUtilTool.getPlatformInfo(ration.type);
		// Layout ad type 128 picks the interstitial entries of the platform info; any other type
		// picks the banner entries.
		Class<?> adapterClass = isInterstitial() ? getAdapterClass(info.interstitialType,
				info.interstitialApiClass, info.interstitialSdkClass, ration.type)
				: getAdapterClass(info.bannerType, info.bannerApiClass, info.bannerSdkClass,
						ration.type);
		WeiyuAdapter next = adapterClass == null ? null : createAdapter(adapterClass,
				configInterface, ration);
		// Skipping is recursive: with three rations and none loadable, the calls run through to
		// index 3 and stop.
		if (next == null) {
			requestRation(index + 1);
			return;
		}
		L.d("AdsMOGO SDK", "WeiyuCore handle ration:" + ration.name);
		// adapter is set before handle() runs, so a result reported during handle() already
		// matches the current adapter.
		adapter = next;
		adapter.setWeiyuCore(this);
		adapter.setWeiyuCoreListener(this);
		adapter.handle();
	}

	/**
	 * The class that serves a platform type of getPlatformInfo: 0 the SDK class, 1 the API class,
	 * 2 the API class or else the SDK class, 3 the app's class for the ration type; null for none.
	 */
	public static Class<?> getAdapterClass(int platformType, String apiClass, String sdkClass,
			int rationType) {
		switch (platformType) {
		case 0:
			return loadClass(sdkClass);
		case 1:
			return loadClass(apiClass);
		case 2:
			Class<?> adapterClass = loadClass(apiClass);
			// The SDK class is used only when the API class is not present.
			return adapterClass != null ? adapterClass : loadClass(sdkClass);
		case 3:
			return getCustomEventPlatform(rationType);
		default:
			return null;
		}
	}

	private boolean isInterstitial() {
		return configInterface.getWeiyuConfigCenter().getAdType() == 128;
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		// Both sides are WRAP_CONTENT when the adapter gives no size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		onSuccess(view, params);
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		onSuccess(view, new RelativeLayout.LayoutParams(width, height));
	}

	private void onSuccess(final ViewGroup view, final RelativeLayout.LayoutParams params) {
		// The adapter is captured at report time. If a later ration has replaced it by the time
		// the post runs, the result is dropped.
		final WeiyuAdapter current = adapter;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (current == null || current != adapter)
					return;
				if (isInterstitial()) {
					// An interstitial is shown by its adapter, and no exposure is counted here.
					current.showInterstitialAd();
					return;
				}
				// A view that already has a parent is not added again, but the exposure is still
				// counted.
				if (view != null && view.getParent() == null) {
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					configInterface.addMogoView(view, params);
				}
				countExposure(current.getRation());
			}
		});
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		final WeiyuAdapter current = adapter;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (current == null || current != adapter)
					return;
				L.d("AdsMOGO SDK", "WeiyuCore ration failed:" + current.getRation().name);
				// The failed adapter is finished before the next ration is tried.
				current.finish();
				requestRation(rationIndex + 1);
			}
		});
	}

	// a click on the layout, counted for the ration the adapter names
	public void onClick() {
		if (adapter == null)
			return;
		// The adapter decides which ration a click belongs to; when it returns null, nothing is
		// counted.
		Ration ration = adapter.click();
		if (ration != null) {
			countClick(ration);
		}
	}

	public void countExposure(Ration ration) {
		count(ration, false);
	}

	public void countClick(Ration ration) {
		count(ration, true);
	}

	private void count(Ration ration, final boolean click) {
		// The activity reference is weak, so nothing is counted once the activity is gone.
		final Activity activity = configInterface.getActivityReference().get();
		if (activity == null)
			return;
		WeiyuConfigCenter configCenter = configInterface.getWeiyuConfigCenter();
		// The count is built from the appid and the ration's nid and type; the last three
		// arguments are null.
		final AdsCount adsCount = new AdsCount(configCenter.getAppid(), ration.nid, ration.type,
				null, null, null);
		// The count is scheduled, so it runs off the calling thread.
		configInterface.getScheduler().schedule(new Runnable() {
			@Override
			public void run() {
				if (click) {
					counter.countClick(adsCount, activity);
				} else {
					counter.countExposure(adsCount, activity);
				}
			}
		}, 0, TimeUnit.SECONDS);
	}

	public void finish() {
		// Clearing rations first makes any later posted ration request return at once. The
		// adapter's timers are cancelled before it finishes.
		rations = null;
		if (adapter != null) {
			adapter.clearCache();
			adapter.finish();
			adapter = null;
		}
	}
}

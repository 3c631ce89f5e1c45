/*
 * Runs a splash sequence. On the scheduler thread it refreshes the splash config through a RAM,
 * ROM, then service source chain and starts at ration 0, and startRation posts each ration to the
 * main thread. A success adds the adapter's view to the container and arms a ROTATE_TIME timer; a
 * failure or a missing adapter moves to the next index. Past the last ration, or once the activity
 * is gone, finish clears the container and stops the timer and scheduler.
 */
package com.landavo.weiyu.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.landavo.weiyu.adp.WeiyuAdapter;
import com.landavo.weiyu.controller.CountryInfo;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.fast.FastRamConfigSource;
import com.landavo.weiyu.controller.adsmogoconfigsource.fast.FastRomConfigSource;
import com.landavo.weiyu.controller.adsmogoconfigsource.fast.FastServiceConfigSource;
import com.landavo.weiyu.controller.count.AdsCount;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.itl.WeiyuCoreListener;
import com.landavo.weiyu.model.PlatformInfo;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.TaskScheduler;
import com.landavo.weiyu.util.WeiyuUtil;
import com.landavo.weiyu.util.WeiyuUtilTool;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * The splash start: loads the splash config (ad type 32) through the fast chain and shows its
 * rations in the container one after another, each for ROTATE_TIME.
 */
public class WeiyuSplashCore implements WeiyuConfigInterface, WeiyuCoreListener {

	// ms each splash ad is shown
	public static long ROTATE_TIME = 5000;

	private WeakReference<Activity> activityReference;
	private ViewGroup container;
	private WeiyuConfigCenter configCenter;
	private TaskScheduler scheduler = new TaskScheduler();
	private Timer timer = new Timer(true);
	private Handler handler = new Handler(Looper.getMainLooper());
	private WeiyuSplashCount counter = new WeiyuSplashCount();
	/**
	 * The index of the ration being tried. It is written from more than one thread, and callbacks
	 * copy it at once so that a later start does not change which ration they act on.
	 */
	private volatile int rationIndex;
	private WeiyuAdapter adapter;

	public WeiyuSplashCore(Activity activity, String appid, ViewGroup container) {
		this.activityReference = new WeakReference<Activity>(activity);
		this.container = container;
		this.configCenter = new WeiyuConfigCenter(appid, 32, CountryInfo.getCountry(activity));
		WeiyuUtil.splashTimerPending = true;
		final ConfigSourceBase ram = new FastRamConfigSource(this);
		ram.next = new FastRomConfigSource(this);
		ram.next.next = new FastServiceConfigSource(this);
		// The config must be loaded before ration 0 is read, so both steps run in this one
		// scheduler task, in order.
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				ram.refreshConfig();
				startRation(0);
			}
		}, 0, TimeUnit.SECONDS);
	}

	// ration i of the config in use, or null past its end
	private Ration getRation(int i) {
		WeiyuConfigData config = configCenter.adsMogoConfigDataList.getCurConfigData();
		if (config == null)
			return null;
		List<Ration> rations = config.getRations();
		// Example: with two rations, index 2 returns null, which startRation treats as the end; an
		// empty or missing config ends the same way.
		return i < rations.size() ? rations.get(i) : null;
	}

	private void startRation(int i) {
		rationIndex = i;
		Ration ration = getRation(i);
		Activity activity = activityReference.get();
		if (ration == null || activity == null) {
			L.i("AdsMOGO SDK", "WeiyuSplashCore finish at ration " + i);
			finish();
			return;
		}
		handler.post(new SplashStartTask(this, ration, activity));
	}

	void handleRation(Ration ration, Context context) {
		PlatformInfo info = WeiyuUtilTool.getPlatformInfo(ration.type);
		// Types 1 and 2 use the API class, so they go to a RationSplashTask on the scheduler
		// thread instead of starting an adapter here.
		if (info.splashType == 1 || info.splashType == 2) {
			scheduler.schedule(new RationSplashTask(this, ration), 0, TimeUnit.SECONDS);
			return;
		}
		// A registered custom event overrides the platform's type with 3. The empty string means
		// no API class is offered on this path.
		int platformType = WeiyuCore.getCustomEventPlatform(ration.type) != null ? 3
				: info.splashType;
		startAdapter(WeiyuCore.getAdapterClass(platformType, "", info.splashSdkClass,
				ration.type), ration);
	}

	void showAdByAPI(final Ration ration) {
		PlatformInfo info = WeiyuUtilTool.getPlatformInfo(ration.type);
		final Class<?> adapterClass = WeiyuCore.getAdapterClass(info.splashType,
				info.splashApiClass, info.splashSdkClass, ration.type);
		handler.post(new Runnable() {
			@Override
			public void run() {
				startAdapter(adapterClass, ration);
			}
		});
	}

	private void startAdapter(Class<?> adapterClass, Ration ration) {
		// A null class, or an adapter that cannot be created, skips to the next ration, so one
		// broken platform does not stop the sequence.
		adapter = adapterClass == null ? null : WeiyuCore.createAdapter(adapterClass, this, ration);
		if (adapter == null) {
			startRation(rationIndex + 1);
			return;
		}
		L.d("AdsMOGO SDK", "WeiyuSplashCore handle ration:" + ration.name);
		// The listener is set before handle, so the adapter's success or failure comes back to
		// this core.
		adapter.setWeiyuCoreListener(this);
		adapter.handle();
	}

	// counts the exposure of ration i and shows ration i + 1
	void countAndSetNextRatin(int i) {
		Ration ration = getRation(i);
		Activity activity = activityReference.get();
		if (ration != null && activity != null) {
			counter.countExposure(new AdsCount(configCenter.getAppid(), ration.nid, ration.type,
					null, null, null), activity);
		}
		// The old adapter's finish is posted before startRation posts the next start, so on the
		// main queue it finishes first.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.finish();
				}
			}
		});
		startRation(i + 1);
	}

	private void finish() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				container.removeAllViews();
				adapter = null;
			}
		});
		// Cancels pending rotations and stops the scheduler. After this, schedule calls return
		// true and run nothing.
		timer.cancel();
		scheduler.shutdown();
	}

	@Override
	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public WeiyuConfigCenter getWeiyuConfigCenter() {
		return configCenter;
	}

	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		// A view that is null or already has a parent is ignored.
		if (view == null || view.getParent() != null)
			return;
		container.removeAllViews();
		container.addView(view, params);
		// Copied now so that a touch counts the ration this view belongs to, even after
		// rationIndex has moved on.
		final int clickIndex = rationIndex;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					countClick(clickIndex);
				}
				// Returning false leaves the touch to the ad view, so its own click handling still
				// runs.
				return false;
			}
		});
	}

	private void countClick(int i) {
		final Ration ration = getRation(i);
		final Activity activity = activityReference.get();
		if (ration == null || activity == null)
			return;
		// The click is counted on the scheduler thread, off the main thread that delivers the
		// touch.
		scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				counter.countClick(new AdsCount(configCenter.getAppid(), ration.nid, ration.type,
						null, null, null), activity);
			}
		}, 0, TimeUnit.SECONDS);
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type) {
		onSuccess(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		onSuccess(view, new RelativeLayout.LayoutParams(width, height));
	}

	private void onSuccess(final ViewGroup view, final RelativeLayout.LayoutParams params) {
		// Read before posting, so the timer task gets the index of the ration that succeeded.
		// Example: a success on ration 1 arms a rotation for index 1 after 5000 ms.
		final int index = rationIndex;
		handler.post(new Runnable() {
			@Override
			public void run() {
				addMogoView(view, params);
				timer.schedule(new RotateTimerTask(WeiyuSplashCore.this, index), ROTATE_TIME);
			}
		});
	}

	@Override
	public void requestAdFail(ViewGroup view) {
		final int index = rationIndex;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The failing adapter is finished before the next ration starts, and an index + 1
				// past the end leads to finish.
				if (adapter != null) {
					adapter.finish();
				}
				startRation(index + 1);
			}
		});
	}
}

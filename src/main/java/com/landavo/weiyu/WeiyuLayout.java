/*
 * A RelativeLayout that owns one ad core and one task scheduler and acts as the core's
 * WeiyuConfigInterface. It hands out a weak reference to its activity, the scheduler, and a config
 * center built from the appid, the ad type and the device country. The constructor starts the
 * core, so config loading begins as soon as the view exists. Touches reach the core as clicks, and
 * ad views come back through addMogoView. Detaching finishes the core and then shuts down the
 * scheduler.
 */
package com.landavo.weiyu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.landavo.weiyu.controller.CountryInfo;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.TaskScheduler;

import java.lang.ref.WeakReference;

/**
 * The view an app adds to show ads: ad type 2 for banners, 128 for interstitials. It loads its
 * config and serves its rations from the start, and stops when it is taken off the window.
 */
public class WeiyuLayout extends RelativeLayout implements WeiyuConfigInterface {

	private WeakReference<Activity> activityReference;
	private WeiyuConfigCenter configCenter;
	private TaskScheduler scheduler = new TaskScheduler();
	private WeiyuCore core;

	public WeiyuLayout(Activity activity, String appid, int adType) {
		super(activity);
		L.i("AdsMOGO SDK", "WeiyuLayout appid:" + appid + " adType:" + adType);
		// The reference is weak, so readers such as WeiyuCore.count must check get() for null.
		activityReference = new WeakReference<Activity>(activity);
		configCenter = new WeiyuConfigCenter(appid, adType, CountryInfo.getCountry(activity));
		core = new WeiyuCore(this);
		core.start();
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
		// A null view, or one already attached to a parent, is ignored. Any other view replaces
		// whatever ad was shown before.
		if (view == null || view.getParent() != null)
			return;
		removeAllViews();
		addView(view, params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is reported, so a tap with many move events counts as one click. The
		// event still goes on to the children either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			core.onClick();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		L.i("AdsMOGO SDK", "WeiyuLayout detached");
		core.finish();
		scheduler.shutdown();
	}
}

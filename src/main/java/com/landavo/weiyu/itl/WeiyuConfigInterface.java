package com.landavo.weiyu.itl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.util.TaskScheduler;

import java.lang.ref.WeakReference;

/**
 * What the adapters and config sources need from the layout or splash that shows the ads.
 */
public interface WeiyuConfigInterface {

	WeakReference<Activity> getActivityReference();

	TaskScheduler getScheduler();

	WeiyuConfigCenter getWeiyuConfigCenter();

	void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params);
}

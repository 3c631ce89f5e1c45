/*
 * Runnable that carries a Ration and a Context into the core's handleRation, so that call can be
 * posted to another thread.
 */
package com.landavo.weiyu.splash;

import android.content.Context;

import com.landavo.weiyu.model.obj.Ration;

final class SplashStartTask implements Runnable {

	private Ration ration;
	private WeiyuSplashCore core;
	private Context context;
	
	public SplashStartTask(WeiyuSplashCore core,Ration ration,Context context) {
		this.core = core;
		this.ration = ration;
		this.context = context;
	}
	
	@Override
	public void run() {
		this.core.handleRation(ration,context);
	}
	
}

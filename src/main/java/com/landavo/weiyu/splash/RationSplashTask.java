/*
 * Wraps one Ration in a Runnable so that whichever thread runs it passes that ration to the core's
 * showAdByAPI.
 */
package com.landavo.weiyu.splash;

import com.landavo.weiyu.model.obj.Ration;

final class RationSplashTask implements Runnable {
	private Ration ration;
	private WeiyuSplashCore core;
	
	public RationSplashTask(WeiyuSplashCore core,Ration ration) {
		this.core = core;
		this.ration = ration;
	}
	
	@Override
	public void run() {
		this.core.showAdByAPI(ration);
	}
}

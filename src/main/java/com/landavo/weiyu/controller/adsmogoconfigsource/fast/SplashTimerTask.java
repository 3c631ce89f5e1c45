package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import com.landavo.weiyu.util.WeiyuUtil;

import java.util.TimerTask;

/**
 * Ends the ad type 32 wait window. Cancelling leaves the owner's Timer unusable, and any later
 * schedule on it throws IllegalStateException.
 */
final class SplashTimerTask extends TimerTask {

	private FastRomConfigSource configSourceBase;
	  
	SplashTimerTask(FastRomConfigSource FastRomConfigSource) {
		super();
		this.configSourceBase = FastRomConfigSource;
	}
	
	
	@Override
	public void run() {
		WeiyuUtil.splashTimerPending=false;
		configSourceBase.timer.cancel();		
	}

}

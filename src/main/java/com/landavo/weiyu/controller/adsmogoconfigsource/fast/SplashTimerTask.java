package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import com.landavo.weiyu.util.WeiyuUtil;

import java.util.TimerTask;

/**
 * Ends the ad type 32 wait window and cancels the owner's Timer, which was started for it.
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

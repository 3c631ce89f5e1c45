package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import com.landavo.weiyu.util.WeiyuUtil;

import java.util.TimerTask;

/**
 * Ends the ad type 32 wait window and cancels the owner's Timer, which was started for it.
 */
final class SplashTimerTask extends TimerTask {

	private FastRomConfigSource romConfigSource;
	  
	SplashTimerTask(FastRomConfigSource romConfigSource) {
		super();
		this.romConfigSource = romConfigSource;
	}
	
	
	@Override
	public void run() {
		WeiyuUtil.splashTimerPending=false;
		romConfigSource.timer.cancel();		
	}

}

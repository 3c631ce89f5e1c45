/*
 * Timer task that passes its construction-time rotate index to the core's countAndSetNextRatin
 * each time it fires.
 */
package com.landavo.weiyu.splash;

import com.landavo.weiyu.util.L;

import java.util.TimerTask;

final class RotateTimerTask extends TimerTask {
	private WeiyuSplashCore core;
	private int rotateIndex = 0;

	public RotateTimerTask(WeiyuSplashCore core ,int rotateIndex) {
		super();
		this.core = core;
		this.rotateIndex = rotateIndex;
	}

	@Override
	public void run() {
		// Catching here stops a failure from ending the Timer's thread, which an escaping
		// exception would do.
		try {
			this.core.countAndSetNextRatin(rotateIndex);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + e);
		}
	}
}

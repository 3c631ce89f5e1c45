/*
 * Timer task that fires when an interstitial's close event never arrives: it cancels the adapter's
 * close timer, then reports the ad closed with false.
 */
package com.landavo.weiyu.adp;

import java.util.TimerTask;

import com.landavo.weiyu.util.L;

final class InterstitialCloseTimeOutTask extends TimerTask{

	private WeiyuInterstitialCustomEventPlatformAdapter adapter;
	
	InterstitialCloseTimeOutTask(
			WeiyuInterstitialCustomEventPlatformAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform colseedTimeOut");
		adapter.cancelCloseTimer();
		adapter.sendInterstitialCloseed(false);
	}

}

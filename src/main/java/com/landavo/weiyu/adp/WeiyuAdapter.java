/*
 * Holds what every adapter shares: weak references to the config interface and the core, the
 * core's listener, the ration, and two daemon timers. startTimer arms the request timeout, and
 * startFullTimer also arms the stale timer for a received interstitial.
 * sendInterstitialRequestResult stops the request timer, tells the listener about success or
 * failure, and then drops the listener, so any later result reaches no one. Exposures and clicks
 * go to the core only while it can still be reached.
 */
package com.landavo.weiyu.adp;

import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.itl.WeiyuCoreListener;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * Base of every ad platform adapter. The core hands in itself and its listener, then calls
 * handle(); the adapter reports its request to the listener once.
 */
public abstract class WeiyuAdapter {

	// ms an adapter has to answer its request
	public static long TIMEOUT_TIME = 12000;
	// ms a received interstitial is kept for showing
	public static long STALE_DATED_TIME = 30 * 60 * 1000;

	protected WeakReference<WeiyuConfigInterface> adsMogoConfigInterfaceReference;
	/**
	 * Starts as an empty reference, so get() returns null rather than throwing before setWeiyuCore
	 * is called.
	 */
	protected WeakReference<WeiyuCore> adsMogoCoreReference = new WeakReference<WeiyuCore>(null);
	protected WeiyuCoreListener adsMogoCoreListener;

	private Ration ration;
	private Timer requestTimer;
	private Timer staleDatedTimer;

	public WeiyuAdapter(WeiyuConfigInterface weiyuConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<WeiyuConfigInterface>(
				weiyuConfigInterface);
		this.ration = ration;
	}

	public abstract void handle();

	public abstract Ration click();

	public abstract void finish();

	public void setWeiyuCore(WeiyuCore core) {
		adsMogoCoreReference = new WeakReference<WeiyuCore>(core);
	}

	public void setWeiyuCoreListener(WeiyuCoreListener listener) {
		adsMogoCoreListener = listener;
	}

	public Ration getRation() {
		return ration;
	}

	/**
	 * Cancels both timers. Each timer is set to null after it is cancelled, so a second call does
	 * nothing more.
	 */
	public void clearCache() {
		shoutdownTimer();
		cancelStaleDatedTimer();
	}

	public void requestTimeOut() {
		L.d("AdsMOGO SDK", "WeiyuAdapter requestTimeOut");
	}

	public void onStaleDatedTimeOut() {
		L.d("AdsMOGO SDK", "WeiyuAdapter onStaleDatedTimeOut");
		clearCache();
	}

	public void showInterstitialAd() {
		// A shown interstitial can no longer go stale, so its stale timer is dropped.
		cancelStaleDatedTimer();
	}

	public void onPageComplete() {
	}

	public void startTimer(long time) {
		shoutdownTimer();
		// Each call replaces the previous request timer, so only the latest timeout stays pending.
		// The true argument makes the timer thread a daemon.
		requestTimer = new Timer(true);
		requestTimer.schedule(new RequestTimeOutTask(this), time);
	}

	public void startFullTimer() {
		startTimer(TIMEOUT_TIME);
		cancelStaleDatedTimer();
		staleDatedTimer = new Timer(true);
		// STALE_DATED_TIME is 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
		staleDatedTimer.schedule(new StaleDatedTimeOutTask(this), STALE_DATED_TIME);
	}

	public void shoutdownTimer() {
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
	}

	private void cancelStaleDatedTimer() {
		if (staleDatedTimer != null) {
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	protected void sendInterstitialRequestResult(boolean result) {
		shoutdownTimer();
		if (adsMogoCoreListener == null)
			return;
		if (result) {
			// A success report carries no view, only the ration type.
			adsMogoCoreListener.requestAdSuccess(null, ration.type);
		} else {
			adsMogoCoreListener.requestAdFail(null);
		}
		adsMogoCoreListener = null;
	}

	protected void sendInterstitialShowSucceed() {
		WeiyuCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countExposure(ration);
		}
	}

	protected void sendInterstitialClickCount() {
		WeiyuCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(ration);
		}
	}

	protected void sendInterstitialCloseed(boolean isFail) {
		L.d("AdsMOGO SDK", "WeiyuAdapter sendInterstitialCloseed isFail:" + isFail);
		// Both timers are cancelled before the subclass finishes.
		clearCache();
		finish();
	}
}

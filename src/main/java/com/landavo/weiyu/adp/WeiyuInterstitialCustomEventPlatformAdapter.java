/*
 * Base for interstitial ads from another network, whose subclass does the work in request, show
 * and close steps. handle() starts the full timer and calls startRequestInterstitialAd; the
 * subclass reports the result, and showInterstitialAd later lets it display. Once a show is
 * reported, a 90-second close timer starts. Either the subclass's close callback or
 * InterstitialCloseTimeOutTask cancels that timer and sends the close, so a network that never
 * reports closing still ends the ad. App ids come from the ration key read as JSON.
 */
package com.landavo.weiyu.adp;

import android.app.Activity;

import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class WeiyuInterstitialCustomEventPlatformAdapter extends WeiyuAdapter{

	/**
	 * Non-null only while a close wait is pending; startCloseTimer replaces it on each reported
	 * show.
	 */
	private Timer closeTimer;
	
	public WeiyuInterstitialCustomEventPlatformAdapter(WeiyuConfigInterface adsMogoConfigInterface, Ration adsMogoRation) {
		super(adsMogoConfigInterface, adsMogoRation);
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform start,name:"+adsMogoRation.name);
		closeTimer = null;
	}

	@Override
	public void handle() {
		startFullTimer();
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	@Override
	public Ration click() {
		// Returns no ration; interstitial clicks are counted through notifyAdsmogoAdClicked
		// instead.
		return null;
	}

	@Override
	public void finish() {
	
	}
	
	public abstract void startRequestInterstitialAd();
	
	public abstract void startShowInterstitialAd();

	public abstract void onFinishClearCache();
	
	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform startShowInterstitialAd");
		// Base show handling runs first, then the subclass displays its ad.
		super.showInterstitialAd();
		startShowInterstitialAd();
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}
	
	/**
	 * Same rules as the banner version: any parse failure or missing entry is logged and returns
	 * "".
	 */
	private String getKeyValue(String key) {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform getAPPID");
		String value = "";
		try {
			JSONObject json = new JSONObject(getRation().key);
			value =  json.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK","CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return value; 
	}
	

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","ad : " + getAdsPlatformName() + " time out");
		// A timeout is reported as a failed request.
		sendInterstitialRequestResult(false);
	}
	
	/**
	 * Package-private so InterstitialCloseTimeOutTask can call it; does nothing when no timer is
	 * pending.
	 */
	final void cancelCloseTimer() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform shoutdownColseedTimer");
		if(closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}
	
	public String getAPPID_1(){
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform getAPPID_1");
		return getKeyValue("APPID-1");
	}
	
	public String getAPPID_2(){
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform getAPPID_2");
		return getKeyValue("APPID-2");
	}
	
	/**
	 * Returns null when any link in the chain is gone; unlike the banner version, it leaves the
	 * timer running.
	 */
	protected Activity getCurrActivity() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform getWeiyuActivity");
		WeiyuConfigInterface adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if(adsMogoConfigInterface == null) {
			return null;
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if(activityReference == null) {
			return null;
		}
		Activity activity = activityReference.get();
		if(activity == null) {
			return null;
		}
		return activity;
	}
	
	protected String getAdsPlatformName() {
		String adsPlatformName = "";
		if(getRation() != null) {
			adsPlatformName = getRation().name;
		}
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform getAdsPlatformName:"+adsPlatformName);
		return adsPlatformName;
	}
	
	protected void notifyAdsmogoAdClicked() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		sendInterstitialClickCount();
	}
	
	protected void notifyAdsmogoAdCloseed() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		// The close timer is cancelled first so the timeout task does not fire later for a close
		// already handled.
		cancelCloseTimer();
		sendInterstitialCloseed(false);
	}
	
	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		sendInterstitialRequestResult(false);
	}
	
	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		sendInterstitialRequestResult(true);
	}
	
	protected void notifyAdsmogoAdShowSuccess() {
		// The show is reported first, and only then does the close countdown start.
		sendInterstitialShowSucceed();
		startCloseTimer();
	}
	
	// reports the ad as closed if no close event arrives within 90 seconds
	private void startCloseTimer() {
		L.d("AdsMOGO SDK","WeiyuInterstitialCustomEventPlatform startColseedTimer");
		// Cancelling first keeps at most one close timer pending if a show is reported twice.
		cancelCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule(new InterstitialCloseTimeOutTask(this), 1000 * 90);
	}

}

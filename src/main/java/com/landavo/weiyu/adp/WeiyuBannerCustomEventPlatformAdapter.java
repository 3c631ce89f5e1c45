/*
 * Base for banner ads from another network, whose subclass does the actual request. handle()
 * starts the full timer and calls startRequestBannerAd. The subclass then places its view with
 * addAdView and calls notifyAdsmogoAdRequestAdSuccess or notifyAdsmogoAdRequestAdFail. Success
 * counts only after a view is added. Both outcomes and the timeout go through notifyRequestResult,
 * which stops the timer and clears the core listener after it delivers, so at most one result is
 * delivered. App ids are read from the ration's key as a JSON object.
 */
package com.landavo.weiyu.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class WeiyuBannerCustomEventPlatformAdapter extends WeiyuAdapter{

	
	/**
	 * Null until addAdView runs; it is passed to the listener for both success and failure.
	 */
	private ViewGroup adView;
	
	public WeiyuBannerCustomEventPlatformAdapter(WeiyuConfigInterface adsMogoConfigInterface, Ration adsMogoRation) {
		super(adsMogoConfigInterface, adsMogoRation);
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform start,name:"+adsMogoRation.name);
		adView = null;
	}

	@Override
	public void handle() {
		startFullTimer();	
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();
	}

	@Override
	public Ration click() {
		// Unlike the interstitial base, a click returns this adapter's ration rather than null.
		return getRation();
	}

	@Override
	public void finish() {
	
	}
	
	public abstract void startRequestBannerAd();

	public abstract void onFinishClearCache();
	
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform onFinishClearCache");
		// Base cleanup runs first, then the subclass frees its own resources.
		super.clearCache();
		onFinishClearCache();
	}
	
	/**
	 * The timer stops before the guards. A guard that returns leaves the listener set, so a later
	 * call can still deliver. On success the ration's type goes with the view.
	 */
	private void notifyRequestResult(boolean result) {
		shoutdownTimer();
		Activity activity = getWeiyuActivity();
		if(activity == null) return;
		if(activity.isFinishing()) return;
		if(adsMogoCoreListener == null) return;
		if(result == false) {
			adsMogoCoreListener.requestAdFail(adView);
		} else {
			adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
		}
		adsMogoCoreListener = null;
		
	}
	
	/**
	 * Parses the ration key as JSON on every call. Any failure, such as a key that is not JSON or
	 * a missing entry, is logged and returns "". Example: with a key of {"APPID-1":"abc"},
	 * getAPPID_1 returns "abc" and getAPPID_2 returns "".
	 */
	private String getKeyValue(String key) {
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform getAPPID");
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
		// Base timeout handling runs first, then the request is reported as failed.
		super.requestTimeOut();
		L.e("AdsMOGO SDK","ad : " + getAdsPlatformName() + " time out");
		notifyRequestResult(false);
	}
	
	
	
	public void addAdView(ViewGroup mAdView) {
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform adView:" + mAdView);
		// The view is stored before the config check, so a failure still passes this view to the
		// listener.
		this.adView = mAdView;
		// Sized to its content and centered in the parent layout.
		RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		WeiyuConfigInterface adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if(adsMogoConfigInterface == null) {
			notifyRequestResult(false);
			return;
		}
		adsMogoConfigInterface.addMogoView(adView, adViewLayout);
	}
	
	public String getAPPID_1(){
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform getAPPID_1");
		return getKeyValue("APPID-1");
	}
	
	public String getAPPID_2(){
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform getAPPID_2");
		return getKeyValue("APPID-2");
	}
	
	/**
	 * notifyRequestResult calls this, so when the activity is gone the timer stops and no callback
	 * is made.
	 */
	protected Activity getWeiyuActivity() {
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform getWeiyuActivity");
		WeiyuConfigInterface adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		// without an activity no result can be delivered, so only the timer is stopped
		if(adsMogoConfigInterface == null) {
			shoutdownTimer();
			return null;
		}
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if(activityReference == null) {
			shoutdownTimer();
			return null;
		}
		Activity activity = activityReference.get();
		if(activity == null) {
			shoutdownTimer();
			return null;
		}
		return activity;
	}
	
	/**
	 * Returns "" when there is no ration; the timeout log uses it.
	 */
	protected String getAdsPlatformName() {
		String adsPlatformName = "";
		if(getRation() != null) {
			adsPlatformName = getRation().name;
		}
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform getAdsPlatformName:"+adsPlatformName);
		return adsPlatformName;
	}
	
	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		notifyRequestResult(false);
	}
	
	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK","WeiyuBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// A success with no added view is dropped; the running timer is left to end the request.
		if (adView != null) {
			notifyRequestResult(true);
		}
	}
	
	
}

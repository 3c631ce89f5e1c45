/*
 * Serves a banner ad from an HTTP ad API. handle() checks that the config interface, activity,
 * scheduler and config center can still be reached and that the ad type is 2. It then starts a
 * request timer, works out a 320 by 50 banner size in pixels and queues an AdRequestTask.
 * parseAdJson fills adData from a JSON reply, showBanner renders HTML in a WebView, and openLink
 * handles taps. Results go through notifyAdResult, which stops the timer and clears the core
 * listener after it delivers, so at most one result reaches the core.
 */
package com.landavo.weiyu.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.landavo.weiyu.adp.WeiyuAdapter;
import com.landavo.weiyu.av.WeiyuWebView;
import com.landavo.weiyu.controller.ClickAdapterCache;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.AxPxIxAxD;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.TaskScheduler;
import com.landavo.weiyu.util.WeiyuScreenCalc;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends WeiyuAdapter {
	/**
	 * Set by handle() and stays null if handle() returns early; notifyAdResult and showBanner do
	 * nothing without it.
	 */
	Activity activity;

	WeiyuConfigInterface adsMogoConfigInterface;
	WeiyuConfigCenter configCenter;
	WebView webView;
	/**
	 * Null until parseAdJson reads a reply; reportClick reads its id, so it must be set before a
	 * click is reported.
	 */
	AxPxIxAxD adData;
	/**
	 * Sent with the click event, together with adData's id.
	 */
	String sessionId;

	/**
	 * Set in handle() from the screen density and passed on in requestAdSuccess as the banner's
	 * width and height.
	 */
	private double density;
	private double bannerHeight;
	private double bannerWidth;

	String sdkVersion = "1.0.1";
	/**
	 * Static, so every instance shares it; each handle() call refreshes it from a new WebView's
	 * default settings.
	 */
	static String userAgent = "";
	/**
	 * Per instance, so each adapter sends its click event at most once.
	 */
	private boolean clickReported = false;

	static String adUrlFormat = "https://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	/**
	 * Takes an event type, an app id and a session id, in that order.
	 */
	static String eventUrlFormat = "https://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";

	/**
	 * One thread shared by every instance; click events are sent on it, away from the caller's
	 * thread.
	 */
	public static final ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(1);

	public APIAdapter(WeiyuConfigInterface weiyuConfigInterface, Ration ration) {
		super(weiyuConfigInterface, ration);
	}

	@Override
	public void handle() {
		// Until the timer starts, a missing dependency just returns: nothing is reported and no
		// timer is left running.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null)
			return;
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		activity = activityReference.get();
		if (activity == null)
			return;
		TaskScheduler taskScheduler = adsMogoConfigInterface.getScheduler();
		if (taskScheduler == null)
			return;
		configCenter = adsMogoConfigInterface.getWeiyuConfigCenter();
		if (configCenter == null)
			return;

		// Only ad type 2 is served; any other type fails at once, before a timer starts.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
			return;
		}

		// The timeout is 8000 ms longer than the base TIMEOUT_TIME.
		startTimer(TIMEOUT_TIME + 8000);

		density = WeiyuScreenCalc.getDensity(activity);
		bannerHeight = WeiyuScreenCalc.convertToScreenPixels(50, density);
		bannerWidth = WeiyuScreenCalc.convertToScreenPixels(320, density);

		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

		// read the default WebView user agent once
		userAgent = new WebView(activity).getSettings().getUserAgentString();

		// A true result means the task was not accepted, so the request fails at once instead of
		// waiting for the timer.
		boolean shutdown = taskScheduler.schedule(new AdRequestTask(this, this,
				getRation()), 0, TimeUnit.SECONDS);
		if (shutdown) {
			notifyAdResult(false, null);
		}

	}

	/**
	 * Returns "" when the key is missing or cannot be read, and never throws, so one bad field
	 * does not sink the whole parse.
	 */
	private static String getJsonString(JSONObject jsonObject, String string) {
		String json = "";
		try {
			if (jsonObject.has(string)) {
				json = jsonObject.getString(string);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns 0 when the key is missing or is not an int, so an absent link_type reads as 0.
	 */
	static int getJsonInt(JSONObject jsonObject, String string) {
		int json = 0;
		try {
			if (jsonObject.has(string)) {
				json = jsonObject.getInt(string);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The core's click counter goes up on every call; only the server event is limited to one per
	 * adapter.
	 */
	public final void reportClick() {
		WeiyuCore adsMogoCore = adsMogoCoreReference.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(getRation());
		}

		// the click event is sent only once per ad
		if (clickReported)
			return;

		clickReported = true;

		// Queued with no delay on the shared executor; the type passed is "2".
		executor.schedule(new EventReportTask(this, "2", sessionId,
				adData.id), 0L, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onPageComplete() {
		// A finished page is reported as a click, under reportClick's once-only rule for the
		// event.
		reportClick();
	}

	@Override
	public Ration click() {
		// Returns no ration; clicks are counted through reportClick instead.
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "API Finished");
		// Once the listener is null, later notifyAdResult calls deliver nothing.
		adsMogoCoreListener = null;
	}

	@Override
	public void clearCache() {
		// After this, a timeout passes a null view to the listener.
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "API time out");
		// Passes the current WebView, which is null if showBanner never ran or clearCache has run.
		notifyAdResult(false, webView);
	}

	void notifyAdResult(boolean result, ViewGroup view) {
		// The timer stops first so it cannot fire after a result is in.
		shoutdownTimer();

		// If handle() left before setting the activity, the timer is stopped but nothing is
		// delivered.
		if (activity == null) {
			return;
		}
		if (!activity.isFinishing() && adsMogoCoreListener != null) {
			if (!result) {
				adsMogoCoreListener.requestAdFail(view);
			} else {
				adsMogoCoreListener.requestAdSuccess(view,
						66, (int) bannerWidth,
						(int) bannerHeight);
			}

			// Clearing the listener makes repeat calls, such as a timeout after a success, do
			// nothing.
			adsMogoCoreListener = null;
		}

	}

	void parseAdJson(String json) {
		// A null or empty body fails at once without trying to parse it.
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "API request Fail at json is null");
			notifyAdResult(false, null);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Each reply builds a new AxPxIxAxD; missing fields become "" or 0, and only malformed
			// JSON ends in failure.
			adData = new AxPxIxAxD();
			adData.setId(getJsonString(jsonObject, "sid"));
			adData.setText(getJsonString(jsonObject, "ad_text"));
			adData.setImg(getJsonString(jsonObject, "ad_img"));
			adData.setLink_Url(getJsonString(jsonObject, "link_url"));
			adData.setApk(getJsonString(jsonObject, "apk"));
			adData.setType(getJsonInt(jsonObject, "ad_type"));
			adData.setLink_Type(getJsonInt(jsonObject, "link_type"));
		} catch (JSONException e) {
			L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
			notifyAdResult(false, null);
		}
	}

	void showBanner(String html) {
		if (activity != null) {
			L.d("AdsMOGO SDK", "Serving API type: banner");
			// A new WebView is built for each call with JavaScript on; the HTML loads with a null
			// base URL.
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new ApiWebViewClient(this, (byte) 0));
		}
	}

	// opens the link in the SDK's own web view, or in the system browser if that fails
	void openLink(Context context, String link) {
		ClickAdapterCache.getInstance();
		// toString() names this instance in the cache, and the "sendClickSingleton" extra carries
		// that name to WeiyuWebView.
		String key = toString();
		try {
			ClickAdapterCache.getAdapterMap().put(key, this);
			Intent intent = new Intent(context, WeiyuWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			// On failure the cache entry is removed so the adapter is not kept there. The click is
			// then reported here, since the web view screen never opened. If this second
			// startActivity also throws, the exception reaches the caller.
			ClickAdapterCache.getAdapterMap().remove(key);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			context.startActivity(intent);
			reportClick();
		}
	}
}

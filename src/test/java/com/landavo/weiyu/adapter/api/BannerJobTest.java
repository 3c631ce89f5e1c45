/*
 * Runs the API banner adapter end to end through a WeiyuLayout of ad type 2 against the stub
 * server: the layout fetches a config, requests the ad for a ration, adds a WebView banner and
 * sends exposure, click and event reports. The helpers build and attach a layout (show), search
 * the SDK's log tag (logged) and tap a banner through its WebViewClient, expecting WeiyuWebView to
 * open with the link (click). Tests that need server answers set stub.config or stub.ad before
 * show, because the layout asks for its config as soon as it is built. Tests that change the
 * static timer on WeiyuAdapter restore it in finally, so later tests keep the default.
 */
package com.landavo.weiyu.adapter.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.landavo.weiyu.StandInCase;
import com.landavo.weiyu.WeiyuLayout;
import com.landavo.weiyu.av.WeiyuWebView;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.service.UpdateService;
import com.landavo.weiyu.itl.WeiyuCoreListener;
import com.landavo.weiyu.model.obj.Ration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class BannerJobTest extends StandInCase {


	/**
	 * adType goes straight to the layout: 2 is the banner type these tests serve, and 128 is the
	 * type onlyTheBannerTypeIsServed expects the API adapter to refuse.
	 */
	private WeiyuLayout show(int adType) {
		WeiyuLayout layout = new WeiyuLayout(activity, "app1", adType);
		activity.setContentView(layout);
		return layout;
	}

	/**
	 * Reads only the entries logged under the SDK's tag and matches by substring, so the check
	 * passes if any logged line contains the message.
	 */
	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			if (item.msg.contains(message))
				return true;
		}
		return false;
	}

	/**
	 * Calls the client's override hook directly instead of loading a page. The tap must start
	 * WeiyuWebView with the link in the "link" extra. That activity is then built from the same
	 * intent, and the WebView set as the first child of its content view is returned, so the test
	 * can drive onPageFinished on it.
	 */
	private WebView click(WebView banner) {
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner,
				"http://ads.landavo.com/landing");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiyuWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://ads.landavo.com/landing", intent.getStringExtra("link"));
		WeiyuWebView page = Robolectric.buildActivity(WeiyuWebView.class, intent).setup().get();
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void bannerIsServedShownCountedAndItsClickReportedOnce() throws Exception {
		// the first ration's class is not in the app, so it is skipped
		stub.config = config("1", "1:n1:admob", "66:n66:key66");
		final WeiyuLayout layout = show(2);
		// The banner is added asynchronously, so the test polls, idling the main looper, until the
		// layout has a child.
		assertTrue(until(() -> layout.getChildCount() > 0));
		WebView banner = (WebView) layout.getChildAt(0);
		// The size is read from the layout params, so these are pixel values, not dp.
		assertEquals(320, banner.getLayoutParams().width);
		assertEquals(50, banner.getLayoutParams().height);
		// the device's ids and the ad go over TLS only
		String adRequest = stub.waitFor("GET https://api.adsmogo.net/ad.mh?");
		// pn carries key66, which shows that the request came from the second ration after the
		// first was skipped.
		assertTrue(adRequest.contains("appid=app1") && adRequest.contains("pn=key66"));
		assertNotNull(stub.waitFor("/exmet.ashx?appid=app1&nid=n66&"));

		WebView page = click(banner);
		// onPageFinished fires twice on the same page. The count of two click reports after the
		// second tap shows that this page yields only one.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://ads.landavo.com/landing");
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://ads.landavo.com/landing");
		assertNotNull(stub.waitFor("/clk.ashx?appid=app1&country=US&nid=n66&"));
		// stub.tokens is indexed in step with stub.requests, so the index of the click request
		// finds its token, which must be 32 characters long.
		assertEquals(32, stub.tokens.get(stub.requests.indexOf(stub.waitFor("/clk.ashx"))).length());
		assertNotNull(stub.waitFor("GET https://api.adsmogo.net/Event.mh?type=2&appid=app1&sessionid="));

		page = click(banner);
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://ads.landavo.com/landing");
		// The second tap adds a click report. The sleep gives any late Event.mh request time to
		// arrive before the count, which must stay at one.
		assertTrue(until(() -> stub.count("/clk.ashx") == 2));
		Thread.sleep(300);
		assertEquals(1, stub.count("/Event.mh"));
	}

	@Test
	public void failedAnswersMoveToTheNextRationAndEndWithoutAView() throws Exception {
		// Both rations are type 66 and both get the bad answer. requests.get(0) is the config
		// call, so indexes 1 and 2 are the ad requests in ration order.
		stub.config = config("1", "66:a:keyA", "66:b:keyB");
		stub.ad = "not json";
		final WeiyuLayout layout = show(2);
		assertTrue(until(() -> logged("WeiyuCore all rations failed")));
		assertTrue(stub.requests.get(1).contains("pn=keyA"));
		assertTrue(stub.requests.get(2).contains("pn=keyB"));
		assertEquals(0, layout.getChildCount());

		// The memory cache and the request log are cleared, so the new layout fetches its config
		// again and the ad-request count starts from zero. An empty body must be logged as a null
		// answer, and both rations are still tried.
		stub.ad = "";
		stub.requests.clear();
		WeiyuConfigCenter.configCache.clear();
		final WeiyuLayout empty = show(2);
		assertTrue(until(() -> stub.count("/ad.mh") == 2));
		assertTrue(logged("API request Fail at json is null"));
		assertEquals(0, empty.getChildCount());
	}

	@Test
	public void noAnswerBeforeTheTimerFails() throws Exception {
		stub.config = config("1", "66:a:keyA");
		stub.adDelay = 3;
		long timeout = com.landavo.weiyu.adp.WeiyuAdapter.TIMEOUT_TIME;
		// the API timer runs TIMEOUT_TIME + 8000 ms
		com.landavo.weiyu.adp.WeiyuAdapter.TIMEOUT_TIME = -7000;
		try {
			final WeiyuLayout layout = show(2);
			assertTrue(until(() -> logged("WeiyuCore all rations failed")));
			assertTrue(logged("API time out"));
			// Waiting and then draining the main looper gives a late answer its chance to add a
			// view, which must not happen once the ration has failed.
			Thread.sleep(2500);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(0, layout.getChildCount());
		} finally {
			com.landavo.weiyu.adp.WeiyuAdapter.TIMEOUT_TIME = timeout;
		}
	}

	@Test
	public void onlyTheBannerTypeIsServed() {
		WeiyuLayout layout = show(128);
		Ration ration = new Ration();
		ration.type = 66;
		// The adapter is built directly on a type-128 layout. handle() must call requestAdFail
		// before it returns, because the flag is checked with no wait. The one-element array lets
		// the anonymous listener change a value the test can read.
		APIAdapter adapter = new APIAdapter(layout, ration);
		final boolean[] failed = new boolean[1];
		adapter.setWeiyuCoreListener(new WeiyuCoreListener() {
			public void requestAdSuccess(ViewGroup view, int type) {
			}

			public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
			}

			public void requestAdFail(ViewGroup view) {
				failed[0] = true;
			}
		});
		adapter.handle();
		assertTrue(failed[0]);
	}

	@Test
	public void downloadAdStartsTheDownloadAndReportsAtOnce() throws Exception {
		stub.config = config("1", "66:a:keyA");
		// An answer with an apk field turns the tap into a download. UpdateService starts with
		// that link under "mogo_link", whatever URL the WebView passes, and the event and click
		// reports are sent without any page having to finish.
		stub.ad = "{\"sid\":\"d1\",\"ad_text\":\"Get it\",\"apk\":\"http://dl.landavo.com/a.apk\"}";
		final WeiyuLayout layout = show(2);
		assertTrue(until(() -> layout.getChildCount() > 0));
		WebView banner = (WebView) layout.getChildAt(0);
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://x");
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://dl.landavo.com/a.apk", service.getStringExtra("mogo_link"));
		assertNotNull(stub.waitFor("/Event.mh?type=2"));
		assertNotNull(stub.waitFor("/clk.ashx"));
	}

	@Test
	public void browserOpensWhenTheWebViewCannotStart() throws Exception {
		WeiyuLayout layout = show(2);
		APIAdapter adapter = new APIAdapter(layout, new Ration());
		// No ad was fetched here, so the config center and ad data are set by hand before
		// openLink.
		adapter.configCenter = layout.getWeiyuConfigCenter();
		adapter.adData = new com.landavo.weiyu.model.obj.AxPxIxAxD();
		final Intent[] browser = new Intent[1];
		adapter.openLink(new ContextWrapper(activity) {
			@Override
			public void startActivity(Intent intent) {
				// An explicit intent, the in-app web page, fails. The adapter must then fall back
				// to an ACTION_VIEW intent carrying the link as its data, and still send the
				// Event.mh type 2 report.
				if (intent.getComponent() != null)
					throw new ActivityNotFoundException();
				browser[0] = intent;
			}
		}, "http://ads.landavo.com/landing");
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		assertEquals("http://ads.landavo.com/landing", browser[0].getDataString());
		assertNotNull(stub.waitFor("/Event.mh?type=2"));
	}
}

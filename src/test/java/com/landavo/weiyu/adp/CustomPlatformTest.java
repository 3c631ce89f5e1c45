/*
 * Checks the custom-event path, where the app registers its own adapter classes for platform slots
 * with WeiyuCore.setCustomEventPlatform, and rations of types 81, 82 and 83 are served by the
 * classes set for slots 1, 2 and 3. AppBanner and AppInterstitial store each new instance in a
 * static field and flag onFinishClearCache, so a test can reach the adapter the SDK built and see
 * when it was released. Tests that shorten TIMEOUT_TIME or STALE_DATED_TIME restore it in finally.
 */
package com.landavo.weiyu.adp;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.landavo.weiyu.StandInCase;
import com.landavo.weiyu.WeiyuLayout;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.Ration;

import org.junit.Test;

public class CustomPlatformTest extends StandInCase {

	// an app's banner adapter: APPID-1 "fail" fails, "silent" never answers
	public static class AppBanner extends WeiyuBannerCustomEventPlatformAdapter {
		/**
		 * Static and overwritten by each construction, so after a serve it holds the adapter of
		 * the last ration tried.
		 */
		static AppBanner last;
		boolean cleared;

		public AppBanner(WeiyuConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
			last = this;
		}

		@Override
		public void startRequestBannerAd() {
			// APPID-1 comes from the ration's key JSON. "fail" reports failure at once, so the SDK
			// moves on to the next ration. "silent" returns without notifying, which leaves the
			// SDK's timeout to end the ration. Any other value adds a FrameLayout and reports
			// success.
			if (getAPPID_1().equals("fail")) {
				notifyAdsmogoAdRequestAdFail();
			} else if (!getAPPID_1().equals("silent")) {
				addAdView(new FrameLayout(getWeiyuActivity()));
				notifyAdsmogoAdRequestAdSuccess();
			}
		}

		@Override
		public void onFinishClearCache() {
			cleared = true;
		}
	}

	public static class AppInterstitial extends WeiyuInterstitialCustomEventPlatformAdapter {
		static AppInterstitial last;
		boolean shown, cleared;

		public AppInterstitial(WeiyuConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
			last = this;
		}

		@Override
		public void startRequestInterstitialAd() {
			notifyAdsmogoAdRequestAdSuccess();
		}

		@Override
		public void startShowInterstitialAd() {
			shown = true;
			notifyAdsmogoAdShowSuccess();
		}

		@Override
		public void onFinishClearCache() {
			cleared = true;
		}
	}


	/**
	 * The config must be in place before the layout is built, because building it starts the
	 * fetch.
	 */
	private WeiyuLayout show(int adType, String... rations) {
		stub.config = config("1", rations);
		WeiyuLayout layout = new WeiyuLayout(activity, "app1", adType);
		activity.setContentView(layout);
		return layout;
	}

	@Test
	public void appBannerIsServedShownAndClicked() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_1, AppBanner.class);
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_2, AppBanner.class);
		// The first ration fails, so the view comes from c2. last is therefore the c2 instance,
		// which reads id2 from its APPID-2.
		final WeiyuLayout layout = show(2, "81:c1:{\"APPID-1\":\"fail\"}",
				"82:c2:{\"APPID-1\":\"id1\",\"APPID-2\":\"id2\"}");
		assertTrue(until(() -> layout.getChildCount() > 0));
		assertTrue(layout.getChildAt(0) instanceof FrameLayout);
		assertEquals("id2", AppBanner.last.getAPPID_2());
		assertNotNull(stub.waitFor("/exmet.ashx?appid=app1&nid=c2&appver=333&country=US&type=82"));

		long now = SystemClock.uptimeMillis();
		// A touch-down on the layout counts as a click on the shown ad, and the report carries the
		// custom ration's nid and type.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(stub.waitFor("/clk.ashx?appid=app1&country=US&nid=c2&type=82&"));
	}

	@Test
	public void silentBannerTimesOutAndBadKeysReadEmpty() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_3, AppBanner.class);
		long timeout = WeiyuAdapter.TIMEOUT_TIME;
		// A 200 ms timeout ends the silent ration quickly. The next ration's key is not JSON, yet
		// it is still served, and its APPID-1 reads as an empty string.
		WeiyuAdapter.TIMEOUT_TIME = 200;
		try {
			final WeiyuLayout layout = show(2, "83:a:{\"APPID-1\":\"silent\"}", "83:b:not json");
			assertTrue(until(() -> layout.getChildCount() > 0));
			assertEquals("b", AppBanner.last.getRation().nid);
			assertEquals("", AppBanner.last.getAPPID_1());
		} finally {
			WeiyuAdapter.TIMEOUT_TIME = timeout;
		}
	}

	@Test
	public void appInterstitialIsShownCountedClickedAndClosed() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_1, AppInterstitial.class);
		show(128, "81:i1:{}");
		assertTrue(until(() -> AppInterstitial.last != null && AppInterstitial.last.shown));
		assertNotNull(stub.waitFor("/exmet.ashx?appid=app1&nid=i1&"));
		// A click from the app's interstitial sends the click report, and the close must release
		// it through onFinishClearCache.
		AppInterstitial.last.notifyAdsmogoAdClicked();
		assertNotNull(stub.waitFor("/clk.ashx?appid=app1&country=US&nid=i1&"));
		AppInterstitial.last.notifyAdsmogoAdCloseed();
		assertTrue(AppInterstitial.last.cleared);

		// The flag is reset first, so the next check proves that the close timeout task clears the
		// adapter by itself.
		AppInterstitial.last.cleared = false;
		new InterstitialCloseTimeOutTask(AppInterstitial.last).run();
		assertTrue(AppInterstitial.last.cleared);
	}

	@Test
	public void interstitialNeverShownIsDroppedByTheStaleDatedTimer() throws Exception {
		long stale = WeiyuAdapter.STALE_DATED_TIME;
		WeiyuAdapter.STALE_DATED_TIME = 100;
		try {
			// A config with no rations keeps the SDK from building its own adapter. The request
			// succeeds but nothing shows the ad, so the 100 ms stale timer must clear the adapter
			// while shown stays false.
			final AppInterstitial adapter = new AppInterstitial(show(128), new Ration());
			adapter.handle();
			assertTrue(until(() -> adapter.cleared));
			assertFalse(adapter.shown);
		} finally {
			WeiyuAdapter.STALE_DATED_TIME = stale;
		}
	}
}

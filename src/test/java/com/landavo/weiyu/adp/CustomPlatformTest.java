package com.landavo.weiyu.adp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.landavo.weiyu.Idle;
import com.landavo.weiyu.WeiyuLayout;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomPlatformTest {

	// an app's banner adapter: APPID-1 "fail" fails, "silent" never answers
	public static class AppBanner extends WeiyuBannerCustomEventPlatformAdapter {
		static AppBanner last;
		boolean cleared;

		public AppBanner(WeiyuConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
			last = this;
		}

		@Override
		public void startRequestBannerAd() {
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

	private StandInServer stub = new StandInServer();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		WeiyuConfigCenter.configCache.clear();
		stub.start();
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() throws Exception {
		stub.stop();
	}

	private WeiyuLayout show(int adType, String... rations) {
		stub.config = Idle.config("1", rations);
		WeiyuLayout layout = new WeiyuLayout(activity, "app1", adType);
		activity.setContentView(layout);
		return layout;
	}

	@Test
	public void appBannerIsServedShownAndClicked() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_1, AppBanner.class);
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_2, AppBanner.class);
		final WeiyuLayout layout = show(2, "81:c1:{\"APPID-1\":\"fail\"}",
				"82:c2:{\"APPID-1\":\"id1\",\"APPID-2\":\"id2\"}");
		assertTrue(Idle.until(() -> layout.getChildCount() > 0));
		assertTrue(layout.getChildAt(0) instanceof FrameLayout);
		assertEquals("id2", AppBanner.last.getAPPID_2());
		assertTrue(stub.waitFor("/exmet.ashx").contains("nid=c2&appver=333&country=US&type=82"));

		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(stub.waitFor("/clk.ashx").contains("nid=c2&type=82"));
	}

	@Test
	public void silentBannerTimesOutAndBadKeysReadEmpty() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_3, AppBanner.class);
		long timeout = WeiyuAdapter.TIMEOUT_TIME;
		WeiyuAdapter.TIMEOUT_TIME = 200;
		try {
			final WeiyuLayout layout = show(2, "83:a:{\"APPID-1\":\"silent\"}", "83:b:not json");
			assertTrue(Idle.until(() -> layout.getChildCount() > 0));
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
		assertTrue(Idle.until(() -> AppInterstitial.last != null && AppInterstitial.last.shown));
		assertTrue(stub.waitFor("/exmet.ashx").contains("nid=i1"));
		AppInterstitial.last.notifyAdsmogoAdClicked();
		assertTrue(stub.waitFor("/clk.ashx").contains("nid=i1"));
		AppInterstitial.last.notifyAdsmogoAdCloseed();
		assertTrue(AppInterstitial.last.cleared);

		AppInterstitial.last.cleared = false;
		new InterstitialCloseTimeOutTask(AppInterstitial.last).run();
		assertTrue(AppInterstitial.last.cleared);
	}

	@Test
	public void interstitialNeverShownIsDroppedByTheStaleDatedTimer() throws Exception {
		long stale = WeiyuAdapter.STALE_DATED_TIME;
		WeiyuAdapter.STALE_DATED_TIME = 100;
		try {
			final AppInterstitial adapter = new AppInterstitial(show(128), new Ration());
			adapter.handle();
			assertTrue(Idle.until(() -> adapter.cleared));
			assertFalse(adapter.shown);
		} finally {
			WeiyuAdapter.STALE_DATED_TIME = stale;
		}
	}
}

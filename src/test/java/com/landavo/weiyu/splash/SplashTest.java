package com.landavo.weiyu.splash;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.landavo.weiyu.Idle;
import com.landavo.weiyu.adp.CustomPlatformTest;
import com.landavo.weiyu.adp.WeiyuCustomEventPlatformEnum;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.count.AdsCount;
import com.landavo.weiyu.stub.StandInServer;
import com.landavo.weiyu.util.WeiyuRequestDomain;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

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

	@Test
	public void splashShowsItsRationsInTurnAndEnds() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_1,
				CustomPlatformTest.AppBanner.class);
		// the splash classes of the API platform 21 and the SDK platform 29 are not in the app
		stub.config = Idle.config("1", "81:s1:{\"APPID-1\":\"id1\"}", "21:s2:x", "29:s3:x");
		WeiyuSplashCore.ROTATE_TIME = 1000;
		final FrameLayout container = new FrameLayout(activity);
		new WeiyuSplashCore(activity, "app1", container);
		assertTrue(Idle.until(() -> container.getChildCount() == 1));
		long now = SystemClock.uptimeMillis();
		container.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(stub.waitFor("/clk.ashx").contains("nid=s1"));

		assertTrue(Idle.until(() -> container.getChildCount() == 0));
		assertTrue(stub.waitFor("/exmet.ashx").contains("nid=s1&appver=333&country=US&type=81&adtype=12"));
		assertEquals(1, stub.count("/exmet.ashx"));
	}

	@Test
	public void exposureSendsExmetThenTheThirdPartyImpressions() throws Exception {
		new WeiyuSplashCount().countExposure(new AdsCount("A1", "5", 3, null,
				Arrays.asList("http://t.landavo.com/imp1", "http://t.landavo.com/imp2"),
				Arrays.asList("http://t.landavo.com/clk1")), activity);
		assertEquals(Arrays.asList(
				"GET http://imp.landavo.com/exmet.ashx?appid=A1&nid=5&appver=333&country=US&type=3&adtype=12&download=0&favorite=0&uuid= HTTP/1.1",
				"GET http://t.landavo.com/imp1 HTTP/1.1", "GET http://t.landavo.com/imp2 HTTP/1.1"),
				stub.requests);
	}

	@Test
	public void clickSendsTheTokenThenTheThirdPartyClicks() throws Exception {
		new WeiyuSplashCount().countClick(new AdsCount("A1", "5", 3, "tag",
				null, Arrays.asList("http://t.landavo.com/clk1")), activity);
		assertEquals(Arrays.asList(
				"GET http://imp.landavo.com/clk.ashx?appid=A1&country=US&nid=5&type=3&adtype=12&download=0&actiontag=tag&q=?&uuid=&imei=&androidid=&mac=020000000000 HTTP/1.1",
				"GET http://t.landavo.com/clk1 HTTP/1.1"), stub.requests);
		assertTrue(stub.tokens.get(0).matches("[0-9a-f]{32}"));
		assertNull(stub.tokens.get(1));
	}

	@Test
	public void noDomainSkipsOnlyTheSdkRequestAndANullListSendsNone() throws Exception {
		WeiyuRequestDomain.getThirdDomains().clear();
		try {
			new WeiyuSplashCount().countExposure(new AdsCount("A1", "5", 3, null,
					Arrays.asList("http://t.landavo.com/imp1"), null), activity);
			new WeiyuSplashCount().countClick(new AdsCount("A1", "5", 3, null, null, null), activity);
		} finally {
			WeiyuRequestDomain.getThirdDomains().add(".com");
		}
		assertEquals(Arrays.asList("GET http://t.landavo.com/imp1 HTTP/1.1"), stub.requests);
	}
}

/*
 * Covers the splash: WeiyuSplashCore showing config rations in turn inside a container, and
 * WeiyuSplashCount's exposure and click reports. Those reports go first to the SDK's host built
 * from WeiyuRequestDomain and then to each third-party URL in the AdsCount lists. stub.requests
 * holds the full request lines in arrival order, so comparing it with a list checks both the URLs
 * and their order. The domain list is static, so the test that empties it puts ".com" back in
 * finally.
 */
package com.landavo.weiyu.splash;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.landavo.weiyu.StandInCase;
import com.landavo.weiyu.adp.CustomPlatformTest;
import com.landavo.weiyu.adp.WeiyuCustomEventPlatformEnum;
import com.landavo.weiyu.controller.WeiyuCore;
import com.landavo.weiyu.controller.count.AdsCount;
import com.landavo.weiyu.util.WeiyuRequestDomain;

import java.util.Arrays;

import org.junit.Test;

public class SplashTest extends StandInCase {


	@Test
	public void splashShowsItsRationsInTurnAndEnds() throws Exception {
		WeiyuCore.setCustomEventPlatform(WeiyuCustomEventPlatformEnum.WeiyuCustomEventPlatform_1,
				CustomPlatformTest.AppBanner.class);
		// the splash classes of the API platform 21 and the SDK platform 29 are not in the app
		stub.config = config("1", "81:s1:{\"APPID-1\":\"id1\"}", "21:s2:x", "29:s3:x");
		// Only slot 1 has a registered class, so s1 is the ration shown. The rotate time is
		// lowered to 1000 so the splash moves past it within the polling window.
		WeiyuSplashCore.ROTATE_TIME = 1000;
		final FrameLayout container = new FrameLayout(activity);
		new WeiyuSplashCore(activity, "app1", container);
		assertTrue(until(() -> container.getChildCount() == 1));
		long now = SystemClock.uptimeMillis();
		container.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(stub.waitFor("/clk.ashx?appid=app1&country=US&nid=s1&"));

		// The container empties when the splash ends. The single exmet for s1, with adtype 12,
		// shows that the skipped rations send no exposure.
		assertTrue(until(() -> container.getChildCount() == 0));
		assertNotNull(stub.waitFor("/exmet.ashx?appid=app1&nid=s1&appver=333&country=US&type=81&adtype=12"));
		assertEquals(1, stub.count("/exmet.ashx"));
	}

	@Test
	public void exposureSendsExmetThenTheThirdPartyImpressions() throws Exception {
		// AdsCount takes the appid, nid, type, action tag, impression URLs and click URLs.
		// Exposure sends exmet, then each impression URL in list order, and it leaves the click
		// list unused.
		new WeiyuSplashCount().countExposure(new AdsCount("A1", "5", 3, null,
				Arrays.asList("http://t.landavo.com/imp1", "http://t.landavo.com/imp2"),
				Arrays.asList("http://t.landavo.com/clk1")), activity);
		assertEquals(Arrays.asList(
				"GET https://imp.landavo.com/exmet.ashx?appid=A1&nid=5&appver=333&country=US&type=3&adtype=12&download=0&favorite=0&uuid= HTTP/1.1",
				"GET http://t.landavo.com/imp1 HTTP/1.1", "GET http://t.landavo.com/imp2 HTTP/1.1"),
				stub.requests);
	}

	@Test
	public void clickSendsTheTokenThenTheThirdPartyClicks() throws Exception {
		new WeiyuSplashCount().countClick(new AdsCount("A1", "5", 3, "tag",
				null, Arrays.asList("http://t.landavo.com/clk1")), activity);
		assertEquals(Arrays.asList(
				"GET https://imp.landavo.com/clk.ashx?appid=A1&country=US&nid=5&type=3&adtype=12&download=0&actiontag=tag&q=?&uuid=&imei=&androidid=&mac=020000000000 HTTP/1.1",
				"GET http://t.landavo.com/clk1 HTTP/1.1"), stub.requests);
		// Only the SDK's own click request carries a token, 32 lowercase hex characters. The
		// third-party click has none.
		assertTrue(stub.tokens.get(0).matches("[0-9a-f]{32}"));
		assertNull(stub.tokens.get(1));
	}

	@Test
	public void noDomainSkipsOnlyTheSdkRequestAndANullListSendsNone() throws Exception {
		// With no third domain, no SDK host can be built, so exmet and clk are skipped while the
		// third-party impression is still sent. Null lists send nothing.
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

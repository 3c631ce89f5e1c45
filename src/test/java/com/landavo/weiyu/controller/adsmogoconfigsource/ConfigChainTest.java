package com.landavo.weiyu.controller.adsmogoconfigsource;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import com.landavo.weiyu.StandInCase;
import com.landavo.weiyu.WeiyuLayout;
import com.landavo.weiyu.av.ConfigDataLoader;
import com.landavo.weiyu.controller.adsmogoconfigsource.fast.FastServiceConfigSource;
import com.landavo.weiyu.controller.adsmogoconfigsource.normal.NormalServiceConfigSource;
import com.landavo.weiyu.splash.WeiyuSplashCore;
import com.landavo.weiyu.util.WeiyuUtil;

import org.junit.Test;

public class ConfigChainTest extends StandInCase {


	@Test
	public void normalChainAsksTheServiceThenTheDeviceThenMemory() throws Exception {
		stub.config = config("t1", "66:a:keyA");
		new WeiyuLayout(activity, "app1", 2);
		assertNotNull(stub.waitFor("/config.ashx?appid=app1&adtype=2&country=US&timestamp= "));
		assertTrue(until(() -> stub.count("/ad.mh") == 1));
		assertEquals("t1", WeiyuConfigCenter.configCache.get("app12US").getExtra().timestamp);
		assertEquals("t1", ConfigDataLoader.loadRomConfig(activity, "app1", "2", "US").getExtra().timestamp);

		// a new process: the stored config is used and the service asked with its timestamp
		WeiyuConfigCenter.configCache.clear();
		stub.config = "";
		new WeiyuLayout(activity, "app1", 2);
		assertTrue(until(() -> stub.count("/ad.mh") == 2));
		assertNotNull(stub.waitFor("/config.ashx?appid=app1&adtype=2&country=US&timestamp=t1 "));

		// the same process: memory answers
		new WeiyuLayout(activity, "app1", 2);
		assertTrue(until(() -> stub.count("/ad.mh") == 3));
		assertEquals(2, stub.count("/config.ashx"));
	}

	@Test
	public void fastChainOfTheSplash() throws Exception {
		// an API splash ration (21) starts on the scheduler, behind the queued service call
		stub.config = config("t1", "21:a:x");
		new WeiyuSplashCore(activity, "app1", new FrameLayout(activity));
		assertNotNull(stub.waitFor("/config.ashx?appid=app1&adtype=32&country=US&timestamp=0 "));
		// the fetched config is stored, then cached: wait for both before the "new process"
		assertTrue(until(() -> WeiyuConfigCenter.configCache.get("app132US") != null));
		assertNotNull(ConfigDataLoader.loadRomConfig(activity, "app1", "32", "US"));

		// a new process: the stored config shows, and the service is still asked
		WeiyuConfigCenter.configCache.clear();
		stub.config = config("t2", "66:b:keyB");
		new WeiyuSplashCore(activity, "app1", new FrameLayout(activity));
		assertTrue(until(() -> WeiyuUtil.romConfigLoaded));
		assertTrue(until(() -> stub.count("/config.ashx") == 2));
		assertTrue(until(() -> "t2".equals(WeiyuConfigCenter.configCache.get("app132US").getExtra().timestamp)));

		// the same process: memory answers and the chain stops there
		new WeiyuSplashCore(activity, "app1", new FrameLayout(activity));
		Thread.sleep(500);
		assertEquals(2, stub.count("/config.ashx"));
	}

	@Test
	public void splashWindowReplacesTheShownConfigLaterItIsQueued() throws Exception {
		stub.config = config("new", "66:b:keyB");
		WeiyuLayout layout = new WeiyuLayout(activity, "app2", 32);
		WeiyuConfigDataList list = layout.getWeiyuConfigCenter().adsMogoConfigDataList;
		until(() -> list.size() > 0);
		FastServiceConfigSource service = new FastServiceConfigSource(layout);

		WeiyuUtil.splashTimerPending = true;
		service.refreshConfig();
		assertEquals(1, list.size());
		assertEquals("new", list.getCurConfigData().getExtra().timestamp);

		WeiyuUtil.splashTimerPending = false;
		service.refreshConfig();
		assertEquals(2, list.size());
	}

	@Test
	public void serviceDownKeepsAHeldConfigAndEndsQuietlyWithoutOne() throws Exception {
		stub.config = "";
		WeiyuLayout layout = new WeiyuLayout(activity, "app3", 2);
		WeiyuConfigDataList list = layout.getWeiyuConfigCenter().adsMogoConfigDataList;
		assertNotNull(stub.waitFor("/config.ashx"));
		Thread.sleep(300);
		assertEquals(0, list.size());

		WeiyuConfigData held = ConfigDataLoader.parseConfig(config("t1", "66:a:keyA"));
		list.addConfigData(held);
		new NormalServiceConfigSource(layout).refreshConfig();
		assertSame(held, list.getCurConfigData());
		assertEquals(1, list.size());

		// the splash's service source is the last link: with nothing held the splash ends
		FrameLayout container = new FrameLayout(activity);
		container.addView(new FrameLayout(activity));
		new WeiyuSplashCore(activity, "app3", container);
		assertTrue(until(() -> container.getChildCount() == 0));
	}
}

package com.landavo.weiyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.stub.StandInServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of an activity against the stand-in server, with a fresh memory cache.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {

	protected StandInServer stub = new StandInServer();
	protected Activity activity;

	@Before
	public void startStandIn() throws Exception {
		WeiyuConfigCenter.configCache.clear();
		stub.start();
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void stopStandIn() throws Exception {
		stub.stop();
	}

	// lets background work and the paused main looper run until the condition holds

	public static boolean until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	// a config answer with one ration per "type:nid:key"
	public static String config(String timestamp, String... rations) {
		StringBuilder json = new StringBuilder("{\"extra\":{\"timestamp\":\"" + timestamp
				+ "\"},\"rations\":[");
		for (int i = 0; i < rations.length; i++) {
			String[] parts = rations[i].split(":", 3);
			json.append(i > 0 ? "," : "").append("{\"type\":").append(parts[0])
					.append(",\"nid\":\"").append(parts[1]).append("\",\"name\":\"")
					.append(parts[1]).append("\",\"key\":").append(org.json.JSONObject.quote(parts[2]))
					.append("}");
		}
		return json.append("]}").toString();
	}
}

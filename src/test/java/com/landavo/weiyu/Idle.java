package com.landavo.weiyu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Lets background work and the paused main looper run until a condition holds.
 */
public final class Idle {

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

/*
 * Drives one banner run from start to end under Robolectric. It starts a StandInServer, which can
 * be told to answer the ad request with an empty body, and creates ExampleActivity. It waits for
 * the ad request and then for the banner's first child. It then prints the requests the server
 * received, the SDK's warnings and errors, and the size of each banner child in dp.
 */
package com.landavo.weiyu.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.landavo.weiyu.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs ExampleActivity under Robolectric against the stand-in server and prints what happened.
 * With -Dad=empty the stand-in answers the ad request with an empty body.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

	@Test
	public void run() throws Exception {
		StandInServer stub = new StandInServer();
		if ("empty".equals(System.getProperty("ad"))) {
			stub.ad = "";
		}
		stub.start();
		ExampleActivity activity = Robolectric.setupActivity(ExampleActivity.class);
		stub.waitFor("/ad.mh");
		// Each pass sleeps 100 ms and then runs the queued main-looper tasks, because the core
		// posts its results to the main thread. After 50 passes, about five seconds, it gives up
		// if no view has arrived.
		for (int i = 0; i < 50 && activity.banner.getChildCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the exposure is counted off the UI thread: let its answer come before the stand-in stops
		for (int i = 0; i < 50 && activity.banner.getChildCount() > 0 && !logged("countExmet finish url"); i++) {
			Thread.sleep(100);
		}
		stub.stop();
		System.out.println("== requests the stand-in received, in order");
		for (String line : stub.requests) {
			System.out.println(line);
		}
		System.out.println("== what the SDK reported");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			// Only WARN and above are printed, so the SDK's debug and info lines are left out.
			if (item.type >= android.util.Log.WARN) {
				System.out.println(item.msg);
			}
		}
		System.out.println("== the banner layout");
		float density = activity.getResources().getDisplayMetrics().density;
		if (activity.banner.getChildCount() == 0) {
			System.out.println("no view");
		}
		for (int i = 0; i < activity.banner.getChildCount(); i++) {
			View view = activity.banner.getChildAt(i);
			// Layout params are in pixels, so dividing by density gives dp: 480 px at density 1.5
			// prints as 320. The negative WRAP_CONTENT (-2) at density 1.5 gives -1.33 and prints
			// as -1.
			System.out.println(view.getClass().getSimpleName() + " "
					+ (int) (view.getLayoutParams().width / density) + "x"
					+ (int) (view.getLayoutParams().height / density) + " dp");
		}
	}

	/**
	 * Returns whether any line under the SDK's log tag contains the text, whatever its level.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			if (item.msg.contains(message))
				return true;
		}
		return false;
	}
}

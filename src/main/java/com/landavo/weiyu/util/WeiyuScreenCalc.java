package com.landavo.weiyu.util;

import android.app.Activity;

/**
 * Converts the SDK's dp sizes to screen pixels.
 */
public final class WeiyuScreenCalc {

	public static double getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static double convertToScreenPixels(int dp, double density) {
		return dp * density;
	}
}

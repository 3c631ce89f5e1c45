package com.landavo.weiyu.util;

/**
 * State shared by the config sources.
 */
public final class WeiyuUtil {
	// true when the last rom lookup found a stored config
	public static boolean romConfigLoaded = false;
	// true from the start of a splash until its one-second window ends
	public static boolean splashTimerPending = false;
}

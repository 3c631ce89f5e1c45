package com.landavo.weiyu.model;

/**
 * The adapter classes of one ad platform for each ad form. A type says which class serves the
 * form: 0 the SDK class, 1 the API class, 2 the API class then the SDK class, 3 the app's custom
 * class, -1 none.
 */
public class PlatformInfo {
	public int bannerType = -1;
	public String bannerApiClass = "";
	public String bannerSdkClass = "";
	public int interstitialType = -1;
	public String interstitialApiClass = "";
	public String interstitialSdkClass = "";
	public int interstitialFlag = 0;
	public int videoType = -1;
	public String videoApiClass = "";
	public String videoSdkClass = "";
	public int videoFlag = 0;
	public int splashType = -1;
	public String splashApiClass = "";
	public String splashSdkClass = "";
}

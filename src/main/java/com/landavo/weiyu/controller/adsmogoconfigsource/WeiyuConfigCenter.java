package com.landavo.weiyu.controller.adsmogoconfigsource;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The config of one layout or splash: what it asks for and what it got.
 */
public class WeiyuConfigCenter {

	// configs of this process, by appid + adType + countryCode
	public static ConcurrentHashMap<String, WeiyuConfigData> configCache = new ConcurrentHashMap<String, WeiyuConfigData>();

	public WeiyuConfigDataList adsMogoConfigDataList = new WeiyuConfigDataList();

	private String appid;
	private int adType;
	private String countryCode;

	public WeiyuConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}
}

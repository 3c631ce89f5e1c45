/*
 * Builds the config service URL from the request domain parts, the appid, the ad type, the country
 * code and the timestamp already held, then fetches it and parses the answer. Only an answer that
 * parses into a config with rations is written to shared preferences, under appid + adType +
 * countryCode. A failed or empty answer therefore leaves the stored config as it was.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource;

import android.app.Activity;

import com.landavo.weiyu.av.ConfigDataLoader;
import com.landavo.weiyu.controller.WeiyuNetWorkHelper;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.WeiyuRequestDomain;

import java.net.URLEncoder;

/**
 * Asks the config service for the config of (appid, ad type, country), sending the timestamp of
 * the config already held.
 */
public final class ServiceConfigFetcher {

	private WeiyuConfigInterface adsMogoConfigInterface;
	/**
	 * May be null, in which case it is sent as an empty value.
	 */
	private String timestamp;

	public ServiceConfigFetcher(WeiyuConfigInterface weiyuConfigInterface, String timestamp) {
		this.adsMogoConfigInterface = weiyuConfigInterface;
		this.timestamp = timestamp;
	}

	// the fetched config, stored for loadRomConfig; null on any failure or without rations
	public WeiyuConfigData fetch() {
		try {
			WeiyuConfigCenter configCenter = adsMogoConfigInterface.getWeiyuConfigCenter();
			// If the activity is gone, the config is still returned but not stored.
			Activity activity = adsMogoConfigInterface.getActivityReference().get();
			String appid = configCenter.getAppid();
			// Concatenating with "" turns 128 into "128", the same text the store key uses.
			String adType = configCenter.getAdType() + "";
			String countryCode = configCenter.getCountryCode();
			// The appid and timestamp are URL-encoded, while the ad type and country code are
			// inserted as they are.
			String url = String.format("http://cfg.%s%s/config.ashx?appid=%s&adtype=%s&country=%s&timestamp=%s",
					WeiyuRequestDomain.getSecondDomain(), WeiyuRequestDomain.getThirdDomain(),
					URLEncoder.encode(appid, "UTF-8"), adType, countryCode,
					URLEncoder.encode(timestamp == null ? "" : timestamp, "UTF-8"));
			L.i("AdsMOGO SDK", "ServiceConfigFetcher url:" + url);
			String json = new WeiyuNetWorkHelper().getContentByGetType(url);
			WeiyuConfigData configData = ConfigDataLoader.parseConfig(json);
			if (configData != null && activity != null) {
				ConfigDataLoader.saveRomConfig(activity, appid, adType, countryCode, json);
			}
			return configData;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "ServiceConfigFetcher fetch e:" + e.getMessage());
			return null;
		}
	}
}

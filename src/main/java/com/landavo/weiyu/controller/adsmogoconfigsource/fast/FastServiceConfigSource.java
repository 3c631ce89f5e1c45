/*
 * Fetches config from the remote service through ServiceConfigFetcher, passing the timestamp of
 * the config already in the center's list. A fetched result gets local data attached and replaces
 * the shared cache entry under appid + adType + countryCode. It is then added to the list, or for
 * ad type 32 it may instead update the existing entry. With no result, the next source is tried
 * only while the list is still empty.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.landavo.weiyu.av.ConfigDataLoader;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.Extra;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.WeiyuUtil;

import java.lang.ref.WeakReference;

public final class FastServiceConfigSource extends ConfigSourceBase {

	public FastServiceConfigSource(WeiyuConfigInterface weiyuConfigInterface) {
		super(weiyuConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		if (adsMogoConfigInterface == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigServiceSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		final WeiyuConfigCenter configCenter = adsMogoConfigInterface
				.getWeiyuConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigServiceSource refreshConfig configList is null");
			return;
		}

		// The timestamp stays empty when the list has no entry or the entry has no Extra.
		String timestamp = "";

		int count = configCenter.adsMogoConfigDataList.size();

		if (count > 0) {
			WeiyuConfigData config = configCenter.adsMogoConfigDataList
					.getConfigData(false);
			Extra extra = config.getExtra();
			if (extra != null) {
				timestamp = extra.timestamp;
			}
		}
		
		// Ad type 32 always sends "0", overriding any stored timestamp.
		if (configCenter.getAdType() == 32) {
			timestamp = "0";
		}
		
		L.i("AdsMOGO SDK", "Config timeStamp is :"+ timestamp);

		ServiceConfigFetcher callService = new ServiceConfigFetcher(
				adsMogoConfigInterface, timestamp);

		WeiyuConfigData configData = callService.fetch();

		if (configData != null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigCallService configData is not null");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			
			final WeakReference<Activity> weakReference = adsMogoConfigInterface
					.getActivityReference();
			Activity activity = weakReference.get();
			configData.setLocalData(ConfigDataLoader.readLocalData(activity));

			WeiyuConfigCenter.configCache.put(
					appid + adType + countryCode, configData);
			if (configCenter.getAdType() == 32) {
				// While the one-second splash window is still open and the list already holds an
				// entry, the fetched config replaces it. After the window closes, or with an empty
				// list, it is appended instead.
				if (WeiyuUtil.splashTimerPending && configCenter.adsMogoConfigDataList.size()!=0) {
					L.d("AdsMOGO SDK", "splash getinfo the service");
					configCenter.adsMogoConfigDataList.updateConfigData(configData);
				} else {
					L.d("AdsMOGO SDK", "splash getinfo the rom");
					configCenter.adsMogoConfigDataList.addConfigData(configData);
				}
			} else {
				L.d("AdsMOGO SDK", "splash getinfo the rom");
				configCenter.adsMogoConfigDataList.addConfigData(configData);
			}
		} else {
			L.i("AdsMOGO SDK",
					"WeiyuConfigCallService configData is null");
			// A failed fetch is tolerated when earlier sources already filled the list; the next
			// source runs only when nothing is loaded.
			if (configCenter.adsMogoConfigDataList.size() <= 0 && next != null) {
				next.refreshConfig();
			}
		}
	}

}

/*
 * Fetches config from the remote service, sending the timestamp of the entry already in the
 * center's list. A fetched result gets local data attached, is stored in the shared cache, and
 * replaces the list's entry through updateConfigData. On a failed fetch, the next source runs only
 * if the list is still empty. Unlike the fast service source, it gives ad type 32 no special
 * handling.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.landavo.weiyu.av.ConfigDataLoader;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.model.obj.Extra;
import com.landavo.weiyu.util.L;

import java.lang.ref.WeakReference;

public final class NormalServiceConfigSource extends ConfigSourceBase {

	public NormalServiceConfigSource(WeiyuConfigInterface weiyuConfigInterface) {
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

		// Stays empty when the list has no entry or its entry carries no Extra; that empty value
		// is what the fetcher receives.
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
			// The activity is used to read the local data that is attached before caching.
			Activity activity = weakReference.get();
			
			configData.setLocalData(ConfigDataLoader.readLocalData(activity));
			
			WeiyuConfigCenter.configCache.put(
					appid + adType + countryCode, configData);
 			// Uses update rather than add, so a stored entry loaded earlier is replaced by the
 			// service copy.
 			configCenter.adsMogoConfigDataList.updateConfigData(configData);
		} else {
			L.i("AdsMOGO SDK",
					"WeiyuConfigCallService configData is null");
			// When the list already holds stored config, a failed fetch keeps it and stops the
			// chain.
			if (configCenter.adsMogoConfigDataList.size() <= 0 && next != null) {
				next.refreshConfig();
			}
		}
	}

}

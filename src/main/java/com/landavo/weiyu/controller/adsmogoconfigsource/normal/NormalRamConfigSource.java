/*
 * Looks up config in the shared in-memory cache under appid + adType + countryCode. On a miss it
 * passes the call to the next source. On a hit it adds the cached data to the center's list and
 * stops there for that call. Unlike the fast RAM source, it keeps its link to the next source.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.normal;

import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.util.L;

public final class NormalRamConfigSource extends ConfigSourceBase {
	public NormalRamConfigSource(WeiyuConfigInterface weiyuConfigInterface) {
		super(weiyuConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		if (adsMogoConfigInterface == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigRamSourceNormal refreshConfig adsMogoLayout is null");
			return;
		}
		final WeiyuConfigCenter configCenter = adsMogoConfigInterface
				.getWeiyuConfigCenter();

		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		WeiyuConfigData ram = null;
		if (WeiyuConfigCenter.configCache.size() > 0) {
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			// For example, appid "abc", adType 1 and countryCode "US" form the key "abc1US".
			ram = WeiyuConfigCenter.configCache.get(appid + adType + countryCode);
		}

		if (ram == null) {
			L.i("AdsMOGO SDK", "ram is null");
			if (next != null) {
				next.refreshConfig();
			}
		} else {
			L.i("AdsMOGO SDK", "ram is no null");
			if (configCenter.adsMogoConfigDataList == null) {
				return;
			}

			// next stays set, so a later refresh that misses the cache still falls through.
			configCenter.adsMogoConfigDataList.addConfigData(ram);
		}
	}
}

/*
 * Serves config from the shared in-memory cache as one link in a chain of config sources.
 * refreshConfig looks up WeiyuConfigCenter.configCache under a key made from appid, ad type and
 * country code. On a miss it hands off to the next source. On a hit it adds the cached data to the
 * center's list and drops its link to the next source.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.util.L;

public final class FastRamConfigSource extends ConfigSourceBase {
	public FastRamConfigSource(WeiyuConfigInterface weiyuConfigInterface) {
		super(weiyuConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		if (adsMogoConfigInterface == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigRamSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		final WeiyuConfigCenter configCenter = adsMogoConfigInterface
				.getWeiyuConfigCenter();

		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		WeiyuConfigData ram = null;
		// An empty cache skips the lookup, so ram stays null and control passes to the next
		// source.
		if (WeiyuConfigCenter.configCache.size() > 0) {
			L.i("AdsMOGO SDK", "ramConfig size > 0");
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			String countryCode = configCenter.getCountryCode();
			// The key is a plain string concatenation: appid "abc", adType 32 and countryCode "CN"
			// give "abc32CN", the same key the rom and service sources write under.
			ram = WeiyuConfigCenter.configCache.get(appid + adType + countryCode);
		}
		
		if (ram == null) {			
			L.i("AdsMOGO SDK", "ram is null");
			if (next != null) {
				next.refreshConfig();
			}
		} else {
			L.i("AdsMOGO SDK", "ram is not null");
			if (configCenter.adsMogoConfigDataList == null) {
				return;
			}
			configCenter.adsMogoConfigDataList.addConfigData(ram);
			// Once next is cleared, any later call on this instance that misses the cache has
			// nowhere to fall through to.
			next = null;
		}
	}

}

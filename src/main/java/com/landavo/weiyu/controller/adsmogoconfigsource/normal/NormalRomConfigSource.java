/*
 * Loads config stored on the device for the current appid, ad type and country, then always
 * continues synchronously to the next source. When config is found, it is first added to the
 * center's list and stored in the shared cache. The next source therefore sees a non-empty list
 * and can use the stored entry's timestamp. Every step depends on a next source being set.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.normal;

import android.app.Activity;

import com.landavo.weiyu.av.ConfigDataLoader;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.util.L;

import java.lang.ref.WeakReference;

public final class NormalRomConfigSource extends ConfigSourceBase {

	public NormalRomConfigSource(WeiyuConfigInterface weiyuConfigInterface) {
		super(weiyuConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		if (adsMogoConfigInterface == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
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
					"WeiyuConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			return;
		}

		final WeakReference<Activity> weakReference = adsMogoConfigInterface
				.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigRomSourceFast refreshConfig adsMogoLayout is null");
			// A collected activity ends the refresh here, and the next source is not called.
			return;
		}
		String appid = configCenter.getAppid();
		int adType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();

		WeiyuConfigData rom = ConfigDataLoader.loadRomConfig(activity, appid,
				adType + "", countryCode);

		// With next null, the loaded config is neither added to the list nor cached.
		if (next != null) {
			if (rom == null) {
				L.i("AdsMOGO SDK", "rom is null");
				next.refreshConfig();
			} else {
				L.i("AdsMOGO SDK", "rom is no null");
				rom.setLocalData(ConfigDataLoader.readLocalData(activity));
				configCenter.adsMogoConfigDataList.addConfigData(rom);
				WeiyuConfigCenter.configCache.put(appid + adType + countryCode,
						rom);
				// Called after publishing, so the next source reads the list with the stored entry
				// already in it.
				next.refreshConfig();
			}
		}
	}
}

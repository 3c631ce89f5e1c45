/*
 * Loads config stored on the device for the current appid, ad type and country. On success it
 * publishes the config to the center's list and the shared cache, then schedules the next source
 * to run at once on the interface's TaskScheduler, so the stored config is usable while the chain
 * goes on. On a miss it sets WeiyuUtil.romConfigLoaded to false and calls the next source on the
 * calling thread. For ad type 32 it also starts a one-shot Timer whose SplashTimerTask clears
 * WeiyuUtil.splashTimerPending after one second and cancels the timer.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import com.landavo.weiyu.av.ConfigDataLoader;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigCenter;
import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.controller.adsmogoconfigsource.ConfigSourceBase;
import com.landavo.weiyu.itl.WeiyuConfigInterface;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.WeiyuUtil;
import com.landavo.weiyu.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class FastRomConfigSource extends ConfigSourceBase {

	/**
	 * Package-private so SplashTimerTask can cancel it from the timer thread; it is replaced on
	 * each ad type 32 load.
	 */
	Timer timer;
	private TimerTask splashTask = null;


	public FastRomConfigSource(WeiyuConfigInterface weiyuConfigInterface) {
		super(weiyuConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		if (adsMogoConfigInterface == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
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
					"WeiyuConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}

		final WeakReference<Activity> weakReference = adsMogoConfigInterface
				.getActivityReference();
		if (weakReference == null) {
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		// The activity is needed both to read stored config and to read local data; if it has been
		// collected, the refresh stops without trying the next source.
		Activity activity = weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK",
					"WeiyuConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}
		String appid = configCenter.getAppid();
		int adType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();

		WeiyuConfigData rom = ConfigDataLoader.loadRomConfig(activity, appid,
				adType + "", countryCode);
		
		if (rom == null) {
			L.i("AdsMOGO SDK", "rom is null");
			
			WeiyuUtil.romConfigLoaded = false;
			
			if (next != null) {
				next.refreshConfig();
			}
		} else {			
			// Shared flag that records whether the most recent load found stored config.
			WeiyuUtil.romConfigLoaded = true;
						
			if (configCenter.getAdType() == 32) {
				splashTask = new SplashTimerTask(this);
				timer = new Timer();
				// One-second delay, after which SplashTimerTask ends the ad type 32 wait window.
				timer.schedule(splashTask,1000);
			}
			
			L.i("AdsMOGO SDK", "rom not is null");

			rom.setLocalData(ConfigDataLoader.readLocalData(activity));
			configCenter.adsMogoConfigDataList.addConfigData(rom);
			// Writing the cache lets a later RAM source lookup under the same key hit without
			// touching storage.
			WeiyuConfigCenter.configCache.put(appid + adType + countryCode,
					rom);
			final TaskScheduler taskScheduler = adsMogoConfigInterface
					.getScheduler();
			if (taskScheduler != null) {
				// A zero delay means the next source runs as soon as the scheduler picks the task
				// up, off the calling thread.
				taskScheduler.schedule(new ServiceCallRunnable(this,rom.getExtra().timestamp,this),
						0, TimeUnit.SECONDS);
			}
		}

	}

}

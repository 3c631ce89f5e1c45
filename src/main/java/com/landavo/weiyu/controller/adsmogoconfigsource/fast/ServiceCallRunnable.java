package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import com.landavo.weiyu.util.L;

/**
 * Runs whatever source follows the rom source. It reads next when it executes, not when it is
 * scheduled.
 */
final class ServiceCallRunnable implements Runnable {
	private FastRomConfigSource configSourceBase;

	public ServiceCallRunnable(FastRomConfigSource FastRomConfigSource, String timestamp,
			FastRomConfigSource FastRomConfigSource2) {
		super();
		this.configSourceBase = FastRomConfigSource2;
	}

	@Override
	public void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		if (configSourceBase.next != null) {
			configSourceBase.next.refreshConfig();
		}
	}
}

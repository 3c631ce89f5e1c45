/*
 * Runs the rom source's next link from a scheduler thread; of the constructor arguments, only the
 * third is kept.
 */
package com.landavo.weiyu.controller.adsmogoconfigsource.fast;

import com.landavo.weiyu.util.L;

final class ServiceCallRunnable implements Runnable {
	private FastRomConfigSource romConfigSource;

	public ServiceCallRunnable(FastRomConfigSource romSource, String timestamp,
			FastRomConfigSource romConfigSource) {
		super();
		this.romConfigSource = romConfigSource;
	}

	@Override
	public void run() {
		L.i("AdsMOGO SDK", "Runnable call service");
		// next is read when the task runs, not when it is scheduled.
		if (romConfigSource.next != null) {
			romConfigSource.next.refreshConfig();
		}
	}
}

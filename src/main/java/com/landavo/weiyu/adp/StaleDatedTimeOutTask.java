/*
 * Timer task that passes its firing on to the adapter's onStaleDatedTimeOut callback.
 */
package com.landavo.weiyu.adp;

import java.util.TimerTask;

final class StaleDatedTimeOutTask extends TimerTask{
	
	private WeiyuAdapter adapter;
	
	StaleDatedTimeOutTask(WeiyuAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		adapter.onStaleDatedTimeOut();
	}
}

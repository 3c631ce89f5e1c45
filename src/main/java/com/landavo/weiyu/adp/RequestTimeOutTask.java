/*
 * Timer task that reports a timed-out ad request by calling the adapter's requestTimeOut.
 */
package com.landavo.weiyu.adp;

import java.util.TimerTask;

final class RequestTimeOutTask extends TimerTask{

	private WeiyuAdapter adapter;
	
	RequestTimeOutTask(WeiyuAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		adapter.requestTimeOut();
	}

}

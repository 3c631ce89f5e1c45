/*
 * Runnable that calls reportClick on the adapter passed as the constructor's second argument.
 */
package com.landavo.weiyu.adapter.api;

final class AdapterRunnable implements Runnable{
	
	private APIAdapter adapter;
	public AdapterRunnable(APIAdapter apiAdapter, APIAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void run() {
		adapter.reportClick();
	}
}

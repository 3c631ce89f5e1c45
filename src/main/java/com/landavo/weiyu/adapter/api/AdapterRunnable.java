package com.landavo.weiyu.adapter.api;

final class AdapterRunnable implements Runnable{
	
	private AnMobAPIAdapter adapter;
	public AdapterRunnable(AnMobAPIAdapter apiAdapter, AnMobAPIAdapter adapter2) {
		adapter = adapter2;
	}
	@Override
	public final void run() {
		adapter.reportClick();
	}
}

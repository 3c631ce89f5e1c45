package com.landavo.weiyu.controller;

import com.landavo.weiyu.adp.WeiyuAdapter;

import java.util.HashMap;

/**
 * Holds the adapter of a click while WeiyuWebView shows its link, by the key the view is given.
 */
public final class ClickAdapterCache {

	private static ClickAdapterCache instance;
	private static final HashMap<String, WeiyuAdapter> adapterMap = new HashMap<String, WeiyuAdapter>();

	public static synchronized ClickAdapterCache getInstance() {
		if (instance == null) {
			instance = new ClickAdapterCache();
		}
		return instance;
	}

	public static HashMap<String, WeiyuAdapter> getAdapterMap() {
		return adapterMap;
	}
}

package com.landavo.weiyu.controller;

import android.content.Context;

/**
 * The country of the device's locale, such as "CN".
 */
public final class CountryInfo {

	public static String getCountry(Context context) {
		return context.getResources().getConfiguration().getLocales().get(0).getCountry();
	}
}

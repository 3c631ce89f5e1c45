/*
 * Static readers of device identifiers and storage state. When a value cannot be read, each
 * returns an empty string, or null for the MAC address, instead of throwing.
 */
package com.landavo.weiyu.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Reads the device's identifiers and state for the ad and counting requests.
 */
public final class GetUserInfo {

	// the IMEI, or the Android id where the IMEI cannot be read
	public static String getDeviceID(Context context) {
		String imei = getImei(context);
		// Example: with no readable IMEI, as on a device without telephony or without the phone
		// permission, the Android id is returned instead.
		return TextUtils.isEmpty(imei) ? getAndroidId(context) : imei;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "getImei e:" + e.getMessage());
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "getImsi e:" + e.getMessage());
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Settings.Secure can return null, and mapping it to an empty string spares callers a null
		// check.
		return id == null ? "" : id;
	}

	// null when the MAC address cannot be read
	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "getIDByMAC e:" + e.getMessage());
			return null;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	// "" when no external storage is mounted
	public static String getSDcardPath() {
		// Only the mounted state counts, so a read-only mount is treated as not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return "";
		}
		return Environment.getExternalStorageDirectory().getPath();
	}
}

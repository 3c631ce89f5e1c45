package com.landavo.weiyu.av;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.landavo.weiyu.controller.adsmogoconfigsource.WeiyuConfigData;
import com.landavo.weiyu.model.obj.Extra;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The configs stored on the device, one per (appid, ad type, country), as the service sent them.
 */
public final class ConfigDataLoader {

	private static final String PREFS = "weiyu_config";

	// the stored config, or null
	public static WeiyuConfigData loadRomConfig(Context context, String appid, String adType,
			String countryCode) {
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(
				appid + adType + countryCode, null);
		return parseConfig(json);
	}

	public static void saveRomConfig(Context context, String appid, String adType,
			String countryCode, String json) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(appid + adType + countryCode, json).commit();
	}

	// what the device holds now; null for a null activity
	public static Map<String, ?> readLocalData(Activity activity) {
		if (activity == null)
			return null;
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
	}

	// the config of a service answer, or null when it is not one or holds no rations
	public static WeiyuConfigData parseConfig(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		try {
			JSONObject object = new JSONObject(json);
			Extra extra = new Extra();
			JSONObject extraObject = object.optJSONObject("extra");
			if (extraObject != null) {
				extra.timestamp = extraObject.optString("timestamp");
			}
			JSONArray array = object.optJSONArray("rations");
			List<Ration> rations = new ArrayList<Ration>();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Ration ration = new Ration();
				ration.nid = item.optString("nid");
				ration.name = item.optString("name");
				ration.key = item.optString("key");
				ration.type = item.optInt("type");
				rations.add(ration);
			}
			if (rations.isEmpty())
				return null;
			return new WeiyuConfigData(extra, rations);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "ConfigDataLoader parseConfig e:" + e.getMessage());
			return null;
		}
	}
}

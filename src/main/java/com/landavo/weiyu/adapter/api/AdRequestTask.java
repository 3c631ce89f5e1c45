/*
 * Runs off the UI thread to fetch one banner for a ration. It starts a new session id and fills
 * the adapter's ad URL with the appid, a fixed 320x50 size, device identifiers, screen metrics and
 * the ration's key. The answer goes to the adapter's parser. A parsed ad becomes a small HTML
 * page, either an image link or an escaped text link, which is shown and reported as success on
 * the UI thread. Any exception is reported as a failure with no view.
 */
package com.landavo.weiyu.adapter.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.landavo.weiyu.controller.WeiyuNetWorkHelper;
import com.landavo.weiyu.model.obj.AxPxIxAxD;
import com.landavo.weiyu.model.obj.Ration;
import com.landavo.weiyu.util.GetUserInfo;
import com.landavo.weiyu.util.L;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * Requests one banner ad from the API, parses it and shows it as HTML.
 */
final class AdRequestTask implements Runnable {

	private APIAdapter adapter;
	private Ration ration;

	public AdRequestTask(APIAdapter apiAdapter, APIAdapter adapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		final Activity activity = adapter.activity;
		try {
			// A new id is created for each request and stored on the adapter.
			adapter.sessionId = UUID.randomUUID().toString();
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			String mac = GetUserInfo.getIDByMAC(activity);
			// The arguments must follow the order of the placeholders in adUrlFormat. The empty
			// strings fill fields this request leaves blank.
			String url = String.format(APIAdapter.adUrlFormat,
					encode(adapter.configCenter.getAppid()), 320, 50,
					GetUserInfo.getImei(activity), encode(mac), adapter.sdkVersion,
					GetUserInfo.getImsi(activity), "", "", encode(Build.MANUFACTURER),
					encode(Build.MODEL), encode(Build.VERSION.RELEASE), metrics.widthPixels,
					metrics.heightPixels, Locale.getDefault().getLanguage(),
					encode(APIAdapter.userAgent), "", "",
					encode(GetUserInfo.getSDcardPath()), metrics.density,
					GetUserInfo.getPackageName(activity), encode(ration.key),
					GetUserInfo.getAndroidId(activity));
			L.d("AdsMOGO SDK", "API request url:" + url);
			String json = new WeiyuNetWorkHelper().getContentByGetType(url);
			adapter.parseAdJson(json);
			final AxPxIxAxD ad = adapter.adData;
			// A null adData means parseAdJson found no ad. Nothing is shown, and this path reports
			// no result.
			if (ad == null)
				return;
			final String html;
			// A type 1 ad with an image shows that image stretched to 100% of the banner. Any
			// other ad shows its text, HTML-escaped, as the link.
			if (ad.type == 1 && !TextUtils.isEmpty(ad.img)) {
				html = "<html><body style=\"margin:0\"><a href=\"" + ad.link_Url
						+ "\"><img src=\"" + ad.img + "\" width=\"100%\" height=\"100%\"/></a></body></html>";
			} else {
				html = "<html><body style=\"margin:0\"><a href=\"" + ad.link_Url + "\">"
						+ TextUtils.htmlEncode(ad.text) + "</a></body></html>";
			}
			// The WebView may only be touched on the UI thread, so showing the page and reporting
			// success are posted there.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.showBanner(html);
					adapter.notifyAdResult(true, adapter.webView);
				}
			});
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API request e:" + e);
			adapter.notifyAdResult(false, null);
		}
	}

	/**
	 * A null value becomes an empty field rather than the text "null".
	 */
	private static String encode(String value) throws Exception {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}

/*
 * Reports ad exposures and clicks for an AdsCount. Each report builds a tracking URL from the
 * counter's ids, the country and device ids, sends a GET and logs the status code. The click
 * report also sends a header token derived from the same fields. Each public method then requests
 * the counter's third-party URLs, even if its own request failed, because its try block catches
 * every exception before that call.
 */
package com.landavo.weiyu.splash;

import android.content.Context;
import android.text.TextUtils;

import com.landavo.weiyu.controller.CountryInfo;
import com.landavo.weiyu.controller.WeiyuNetWorkHelper;
import com.landavo.weiyu.controller.count.AdsCount;
import com.landavo.weiyu.util.GetUserInfo;
import com.landavo.weiyu.util.L;
import com.landavo.weiyu.util.WeiyuRequestDomain;
import com.landavo.weiyu.util.WeiyuUtilTool;

import java.util.HashMap;
import java.util.List;

/**
 * counter core
 */
public final class WeiyuSplashCount {

	public final void countExposure(AdsCount adsCounter,Context context){
		try{
			L.i("AdsMOGO SDK", "WeiyuSplashCount countExmet finish start");
			// The nine placeholders take appid, nid, appver, country, type, adtype, download,
			// favorite and uuid in that order, and only the first third-domain entry is used.
			String url = "https://imp." + WeiyuRequestDomain.getSecondDomain()+WeiyuRequestDomain.getThirdDomains().get(0)+"/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
			// The arguments must follow the placeholder order. Here appver is fixed at 333, adtype
			// at 12, and download and favorite at 0.
			url = String.format(url,
					adsCounter.getAid(),
					adsCounter.getNid(),
					333,
					CountryInfo.getCountry(context),
					adsCounter.getType(),
					12,
					0,
					0,
					GetUserInfo.getDeviceID(context));
			int statusCode = new WeiyuNetWorkHelper().getStatusCodeByGetType(url);
			L.i("AdsMOGO SDK", "WeiyuSplashCount countExmet finish url"+url+", code-->"+statusCode);
		}catch (Exception e) {
			L.d("AdsMOGO SDK","WeiyuSplashCount countExmet e :"+e.getMessage());
		}
		sendThirdImp(adsCounter);
	}
	
	public final void countClick(AdsCount adsCounter,Context context){
		try{
			L.i("AdsMOGO SDK", "WeiyuSplashCount countClick finish start");
			// The twelve arguments below fill urlClick's placeholders by position, so reordering
			// either side sends wrong values.
			String url = "https://imp."+WeiyuRequestDomain.getSecondDomain() + WeiyuRequestDomain.getThirdDomain()	+ WeiyuRequestDomain.urlClick;
			
			String imei = GetUserInfo.getImei(context);
			String androidId = GetUserInfo.getAndroidId(context);
			String mac = GetUserInfo.getIDByMAC(context);
			// A MAC such as aa:bb:cc:dd:ee:ff is sent as aabbccddeeff. A null MAC throws here,
			// which skips the request but not the third-party clicks.
			mac = mac.replace(":", "");

			url = String.format(url,
					adsCounter.getAid(),
					CountryInfo.getCountry(context),
					adsCounter.getNid(),
					adsCounter.getType(),
					12,
					"0",
					TextUtils.isEmpty(adsCounter.getActionTag()) ? "0"
							: adsCounter.getActionTag(),
					"?",
					GetUserInfo.getDeviceID(context),
					imei,//imei
					androidId,//androidid
					mac);//mac
			
			// Country, aid, nid, type, 12 and device id are joined with no separators. The string
			// is lowercased before the salt is appended, so the salt keeps its case.
			String secretStr = CountryInfo.getCountry(context) + adsCounter.getAid()
					+ adsCounter.getNid() + adsCounter.getType()
					+ 12 + GetUserInfo.getDeviceID(context);
			secretStr = secretStr.toLowerCase();
			secretStr += "SECRET_SALT_PLACEHOLDER";

			String token = WeiyuUtilTool.convertToHex(secretStr);
			WeiyuNetWorkHelper net = new WeiyuNetWorkHelper();
			HashMap<String, String> header = new HashMap<String, String>();
			// The token goes in request header "c", not in the URL.
			header.put("c", token);
			int statusCode = net.getStatusCodeByGetType(url, header);
			L.i("AdsMOGO SDK", "WeiyuSplashCount countClick finish url"+url+", code-->"+statusCode);
		}catch (Exception e) {
			L.d("AdsMOGO SDK","WeiyuSplashCount countClick e :"+e.getMessage());
		}
		// This call is outside the try, so third-party click URLs are requested even when the
		// click request above fails.
		sendThirdClick(adsCounter);
	}
	
	/*
	 * 发送第3方的imp
	 */
	private static void sendThirdImp(AdsCount info){
		List<String> thirdImp = info.getImpList();
		// A null list sends nothing. Each URL has its own try, so one failing URL does not stop
		// the rest.
		if (thirdImp != null) {
			L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + thirdImp.size());
			for (int i = 0; i < thirdImp.size(); i++) {
				String url = thirdImp.get(i);
				try {
					int statusCode = new WeiyuNetWorkHelper().getStatusCodeByGetType(url);
					L.i("AdsMOGO SDK", "sendThirdImp imp url:" + url+ " finish code:" + statusCode);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
				}
			}
		}
	}
	/*
	 * 发送第3方的click
	 */
	private static void sendThirdClick(AdsCount info){
		List<String> thirdClick = info.getClickList();
		// This follows the same rules as sendThirdImp: a null list is skipped and each URL fails
		// on its own.
		if (thirdClick != null) {
			L.i("AdsMOGO SDK", "sendThirdClick click start size:"+ thirdClick.size());
			for (int i = 0; i < thirdClick.size(); i++) {
				String url = thirdClick.get(i);
				try {
					int statusCode = new WeiyuNetWorkHelper().getStatusCodeByGetType(url);
					L.i("AdsMOGO SDK", "sendThirdClick click url:" + url+ " finish code:" + statusCode);
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
				}
			}
		}
	}
}

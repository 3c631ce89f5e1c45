package com.landavo.weiyu.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts of the SDK's services: a sub-domain, the second domain and one of the third domains,
 * for example "imp." + "landavo" + ".com".
 */
public final class WeiyuRequestDomain {

	// appid, country, nid, type, adtype, download, actiontag, q, uuid, imei, androidid, mac
	public static String urlClick = "/clk.ashx?appid=%s&country=%s&nid=%s&type=%s&adtype=%s&download=%s&actiontag=%s&q=%s&uuid=%s&imei=%s&androidid=%s&mac=%s";

	private static List<String> thirdDomains = new ArrayList<String>();

	static {
		thirdDomains.add(".com");
	}

	public static String getSecondDomain() {
		return "landavo";
	}

	public static List<String> getThirdDomains() {
		return thirdDomains;
	}

	// the third domain in use
	public static String getThirdDomain() {
		return thirdDomains.get(0);
	}
}

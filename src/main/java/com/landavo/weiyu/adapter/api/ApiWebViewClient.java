/*
 * Takes over every link load in an API banner's WebView. Returning true keeps the banner page
 * itself from navigating away.
 */
package com.landavo.weiyu.adapter.api;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavo.weiyu.model.obj.AxPxIxAxD;
import com.landavo.weiyu.util.WeiyuUtilTool;

import java.util.concurrent.TimeUnit;

/**
 * Handles a click on an API banner: a download ad starts its download, any other opens its link.
 */
final class ApiWebViewClient extends WebViewClient {

	private APIAdapter adapter;

	public ApiWebViewClient(APIAdapter adapter, byte b) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AxPxIxAxD ad = adapter.adData;
		// An ad counts as a download when it names an apk or its link type is 2. The apk address
		// wins over the clicked URL. After the download starts, an AdapterRunnable is scheduled
		// with no delay on the adapter executor.
		if (ad != null && (!TextUtils.isEmpty(ad.apk) || ad.link_Type == 2)) {
			String link = TextUtils.isEmpty(ad.apk) ? url : ad.apk;
			WeiyuUtilTool.startUpdateDownload(1, link, ad.text, view.getContext(), null, null,
					null, null, null);
			APIAdapter.executor.schedule(new AdapterRunnable(adapter, adapter), 0,
					TimeUnit.MILLISECONDS);
		} else {
			adapter.openLink(view.getContext(), url);
		}
		return true;
	}
}

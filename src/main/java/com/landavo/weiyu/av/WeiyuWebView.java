package com.landavo.weiyu.av;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavo.weiyu.adp.WeiyuAdapter;
import com.landavo.weiyu.controller.ClickAdapterCache;
import com.landavo.weiyu.util.L;

/**
 * Shows the link of a clicked ad. Once the page has loaded, the adapter that opened it (extra
 * "sendClickSingleton", its key in ClickAdapterCache) reports the click.
 */
public class WeiyuWebView extends Activity {

	private String adapterKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = getIntent().getStringExtra("link");
		adapterKey = getIntent().getStringExtra("sendClickSingleton");
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WeiyuAdapter adapter = ClickAdapterCache.getAdapterMap().remove(adapterKey);
				if (adapter != null) {
					L.d("AdsMOGO SDK", "WeiyuWebView page complete:" + url);
					adapter.onPageComplete();
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(link);
	}
}

/*
 * Reports the device's network type to the rich media page as one of four strings.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.landavo.weiyu.mriad.view.WeiyuRMWebView;

/**
 * 功能：
 * 1.提供当前的网络类型。
 */
public class WeiyuNetworkController extends WeiyuController {

    public WeiyuNetworkController(WeiyuRMWebView view, Context context) {
        super(view, context);
    }

    /**
     * @return offline、wifi、cell或unknown
     */
    @JavascriptInterface
    public String getNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as offline.
        if (info == null || !info.isConnected()) {
            return "offline";
        }
        // Only Wi-Fi and mobile are told apart. Any other connected type, such as Ethernet, is
        // reported as unknown.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "cell";
            default:
                return "unknown";
        }
    }

    @Override
    public void stopAllListeners() {
    }
}

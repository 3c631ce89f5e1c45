/*
 * Lets the rich media page ask whether location services are on. It registers no listeners.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;

import com.landavo.weiyu.mriad.view.WeiyuRMWebView;

/**
 * 功能：
 * 1.判断设备是否开启了定位服务。
 */
public class WeiyuLocationController extends WeiyuController {

    public WeiyuLocationController(WeiyuRMWebView view, Context context) {
        super(view, context);
    }

    /**
     * @return GPS或网络定位已开启时为true
     */
    @JavascriptInterface
    public boolean allowLocationServices() {
        // True when either the GPS or the network provider is enabled. This only reads a setting
        // and does not request a location.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void stopAllListeners() {
    }
}

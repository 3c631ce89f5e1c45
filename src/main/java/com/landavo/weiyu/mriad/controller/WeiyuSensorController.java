/*
 * A rich media controller with no JavaScript methods of its own, so stopAllListeners has nothing
 * to stop.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;

import com.landavo.weiyu.mriad.view.WeiyuRMWebView;

/**
 * 功能：
 * 1.传感器的js接口。
 */
public class WeiyuSensorController extends WeiyuController {

    public WeiyuSensorController(WeiyuRMWebView view, Context context) {
        super(view, context);
    }

    @Override
    public void stopAllListeners() {
    }
}

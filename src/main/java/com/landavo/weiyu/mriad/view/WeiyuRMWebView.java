/*
 * A web view for rich media ads that turns on JavaScript and exposes a utility controller to the
 * page as ADSMOGOUtilityControllerBridge. Other code runs script in the page through
 * injectJavaScript.
 */
package com.landavo.weiyu.mriad.view;

import android.content.Context;
import android.webkit.WebView;

import com.landavo.weiyu.mriad.controller.WeiyuUtilityController;
import com.landavo.weiyu.util.L;

/**
 * 功能：
 * 1.显示rich media广告的浏览器，创建WeiyuUtilityController并将其作为js接口添加。
 */
public class WeiyuRMWebView extends WebView {

    private WeiyuUtilityController utilityController;

    public WeiyuRMWebView(Context context) {
        super(context);
        // JavaScript must be enabled for the page to reach the bridge added below.
        getSettings().setJavaScriptEnabled(true);
        utilityController = new WeiyuUtilityController(this, context);
        addJavascriptInterface(utilityController, "ADSMOGOUtilityControllerBridge");
    }

    /**
     * 在网页中执行js.
     */
    public void injectJavaScript(String js) {
        if (js != null) {
            // Loading a javascript: URL runs the script in the current page, and a null script is
            // ignored.
            loadUrl("javascript:" + js);
        }
    }

    /**
     * 通知网页发生了错误.
     */
    public void raiseError(String message, String action) {
        L.e("AdsMOGO SDK", "WeiyuRMWebView raiseError: " + message + " action: " + action);
        injectJavaScript("window.mogoview.fireErrorEvent('" + message + "', '" + action + "')");
    }

    /**
     * 广告已就绪，将初始化信息注入网页.
     * @param viewable 网页是否可见
     */
    public void onRmAndAdRead(boolean viewable) {
        // Passes the screen density, the inline placement and visibility to the utility
        // controller's init.
        utilityController.init(getResources().getDisplayMetrics().density, "inline", viewable);
    }
}

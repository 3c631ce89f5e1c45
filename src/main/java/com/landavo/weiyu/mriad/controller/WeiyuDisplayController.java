/*
 * Answers the rich media page's size questions through JavaScript: the view size and the screen
 * size in dp, a maximum size the page may set, and the screen rotation in degrees. Sizes come back
 * as JavaScript object literal strings.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.landavo.weiyu.mriad.view.WeiyuRMWebView;

/**
 * 功能：
 * 1.以js字面量的形式提供广告尺寸、最大尺寸、屏幕尺寸及屏幕方向。
 */
public class WeiyuDisplayController extends WeiyuController {

    /**
     * A value of -1 marks that no maximum has been set, and getMaxSize then falls back to the
     * screen size.
     */
    private int maxWidth = -1;
    private int maxHeight = -1;

    public WeiyuDisplayController(WeiyuRMWebView view, Context context) {
        super(view, context);
    }

    private float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    private String toJs(int width, int height) {
        return "{ width: " + width + ", height: " + height + " }";
    }

    /**
     * @return 广告的尺寸（dp）
     */
    @JavascriptInterface
    public String getSize() {
        // Pixels are divided by density and truncated. Example: a 720 by 100 pixel view at density
        // 2.0 gives { width: 360, height: 50 }.
        return toJs((int) (view.getWidth() / getDensity()), (int) (view.getHeight() / getDensity()));
    }

    /**
     * @return setMaxSize设置的尺寸，未设置时为屏幕尺寸
     */
    @JavascriptInterface
    public String getMaxSize() {
        if (maxWidth < 0) {
            return getScreenSize();
        }
        // Returned as setMaxSize stored them, with no density conversion.
        return toJs(maxWidth, maxHeight);
    }

    /**
     * @return 屏幕的尺寸（dp）
     */
    @JavascriptInterface
    public String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return toJs((int) (metrics.widthPixels / metrics.density),
                (int) (metrics.heightPixels / metrics.density));
    }

    /**
     * @return 屏幕的方向：0、90、180或270度
     */
    @JavascriptInterface
    public int getOrientation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // ROTATION_0 falls to the default, so the natural orientation yields 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    @JavascriptInterface
    public void setMaxSize(int maxWidth, int maxHeight) {
        // Passing a negative width here switches getMaxSize back to the screen size.
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void stopAllListeners() {
    }
}

package com.landavo.weiyu.itl;

import android.view.ViewGroup;

/**
 * How an adapter reports its request to the core.
 */
public interface WeiyuCoreListener {

	void requestAdSuccess(ViewGroup view, int type);

	// width and height in screen pixels
	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	void requestAdFail(ViewGroup view);
}

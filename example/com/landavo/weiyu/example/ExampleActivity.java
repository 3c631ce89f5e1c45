/*
 * Builds a screen whose root is a RelativeLayout holding one full-width, content-high WeiyuLayout
 * for appid "example-appid" and ad type 2. The banner is kept in a field so a test can inspect
 * what it shows.
 */
package com.landavo.weiyu.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.landavo.weiyu.WeiyuLayout;

/**
 * An app's screen with a banner at its top.
 */
public class ExampleActivity extends Activity {

	WeiyuLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		banner = new WeiyuLayout(this, "example-appid", 2);
		root.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}

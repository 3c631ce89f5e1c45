package com.baidu.mobads;

/**
 * Stand-in for an outside ad network's view class: its presence alone is what
 * WeiyuUtilTool.checkBaiduSdkVersion looks for.
 */
public class AdView {
}

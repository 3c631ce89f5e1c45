/*
 * Names three custom event platform slots, numbered one to three.
 */
package com.landavo.weiyu.adp;

public enum WeiyuCustomEventPlatformEnum {
	WeiyuCustomEventPlatform_1,
	WeiyuCustomEventPlatform_2,
	WeiyuCustomEventPlatform_3;
}

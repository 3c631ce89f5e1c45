/*
 * Three gender values, with UNKNOWN first so its ordinal is zero.
 */
package com.landavo.weiyu.util;

public enum Gender {
	UNKNOWN, MALE, FEMALE;
}

package com.landavo.weiyu.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：
 * 1.创建WeiyuController.Properties所需的Parcelable.Creator
 */
final class PropertiesCreator implements
		Parcelable.Creator<WeiyuController.Properties> {
	
	/**
	 * @param in Parcel in.
	 * @return Properties
	 */
	public WeiyuController.Properties createFromParcel(Parcel in) {
		return new WeiyuController.Properties(in);
	}
	
	/**
	 * @param size int size.
	 * @return WeiyuController.Properties[]
	 */
	public WeiyuController.Properties[] newArray(int size) {
		return new WeiyuController.Properties[size];
	}
}

package com.landavo.weiyu.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：
 * 1.创建WeiyuController.Dimensions所需的Parcelable.Creator
 */
final class DimensionsCreator implements
        Parcelable.Creator<WeiyuController.Dimensions> {
	
	/**
	 * @param in Parcel in.
	 * @return Dimensions
	 */
    public WeiyuController.Dimensions createFromParcel(Parcel in) {
        return new WeiyuController.Dimensions(in);
    }
    
	/**
	 * @param size int size.
	 * @return WeiyuController.Dimensions[]
	 */
    public WeiyuController.Dimensions[] newArray(int size) {
        return new WeiyuController.Dimensions[size];
    }

}

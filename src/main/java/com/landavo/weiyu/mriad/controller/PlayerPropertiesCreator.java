package com.landavo.weiyu.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：
 * 1.创建WeiyuController.PlayerProperties所需的Parcelable.Creator
 */
final class PlayerPropertiesCreator implements
        Parcelable.Creator<WeiyuController.PlayerProperties> {

	/**
	 * @param in Parcel in.
	 * @return PlayerProperties
	 */
    public WeiyuController.PlayerProperties createFromParcel(Parcel in) {
        return new WeiyuController.PlayerProperties(in);
    }

	/**
	 * @param size int size.
	 * @return WeiyuController.PlayerProperties[]
	 */
    public WeiyuController.PlayerProperties[] newArray(int size) {
        return new WeiyuController.PlayerProperties[size];
    }

}

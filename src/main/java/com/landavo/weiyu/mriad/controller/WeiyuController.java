/*
 * Base of the rich media controllers: each keeps the web view it serves and a context, and must
 * implement stopAllListeners. It also holds three parcelable value types for an ad's position and
 * size, its expanded background and its player settings.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.landavo.weiyu.mriad.view.WeiyuRMWebView;

/**
 * 功能：
 * 1.rich media控制器的基类，持有广告所在的浏览器和上下文。
 */
public abstract class WeiyuController {

    protected WeiyuRMWebView view;
    protected Context context;

    public WeiyuController(WeiyuRMWebView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public abstract void stopAllListeners();

    /**
     * 广告的位置和尺寸.
     */
    public static class Dimensions implements Parcelable {
        public static final Parcelable.Creator<Dimensions> CREATOR = new DimensionsCreator();
        public int x, y, width, height;

        public Dimensions() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them. Changing one order without the
         * other would mix up the values.
         */
        public Dimensions(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        public int describeContents() {
            // No file descriptors are written, so the contents flag is 0.
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(width);
            out.writeInt(height);
        }
    }

    /**
     * 展开广告时的背景属性.
     */
    public static class Properties implements Parcelable {
        public static final Parcelable.Creator<Properties> CREATOR = new PropertiesCreator();
        public boolean useBackground;
        public int backgroundColor;
        public float backgroundOpacity;

        public Properties() {
        }

        public Properties(Parcel in) {
            // Booleans travel as ints, 1 for true and 0 for false. On reading, any value other
            // than 1 counts as false.
            useBackground = in.readInt() == 1;
            backgroundColor = in.readInt();
            // readFloat matches the writeFloat call, and the three reads follow the write order
            // exactly.
            backgroundOpacity = in.readFloat();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(useBackground ? 1 : 0);
            out.writeInt(backgroundColor);
            out.writeFloat(backgroundOpacity);
        }
    }

    /**
     * 音视频播放器的属性.
     */
    public static class PlayerProperties implements Parcelable {
        public static final Parcelable.Creator<PlayerProperties> CREATOR = new PlayerPropertiesCreator();
        public boolean autoPlay, showControl, doLoop, audioMuted;

        public PlayerProperties() {
        }

        /**
         * The four flags are read as ints in the same order they are written: autoPlay,
         * showControl, doLoop, audioMuted.
         */
        public PlayerProperties(Parcel in) {
            autoPlay = in.readInt() == 1;
            showControl = in.readInt() == 1;
            doLoop = in.readInt() == 1;
            audioMuted = in.readInt() == 1;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(autoPlay ? 1 : 0);
            out.writeInt(showControl ? 1 : 0);
            out.writeInt(doLoop ? 1 : 0);
            out.writeInt(audioMuted ? 1 : 0);
        }
    }
}

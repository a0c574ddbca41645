/*
 * Parcelable wrapper around one string, so a single value can cross process boundaries.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息服务的回调信息
 */
public class DeviceInfoParcelable implements Parcelable {
    private final String info;

    public DeviceInfoParcelable(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written; createFromParcel reads exactly one string back.
        dest.writeString(info);
    }

    public static final Creator<DeviceInfoParcelable> CREATOR = new Creator<DeviceInfoParcelable>() {
        @Override
        public DeviceInfoParcelable createFromParcel(Parcel in) {
            // A null written string reads back as null, so info may be null.
            return new DeviceInfoParcelable(in.readString());
        }

        @Override
        public DeviceInfoParcelable[] newArray(int size) {
            return new DeviceInfoParcelable[size];
        }
    };
}

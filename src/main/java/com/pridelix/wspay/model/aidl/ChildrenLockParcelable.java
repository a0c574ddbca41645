/*
 * Parcelable pair of strings sent across processes. writeToParcel and CREATOR must keep the same
 * field order, or the two values arrive swapped.
 */
package com.pridelix.wspay.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 儿童锁服务的回调信息：状态与应用 id
 */
public class ChildrenLockParcelable implements Parcelable {
    private final String first;
    private final String second;

    public ChildrenLockParcelable(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // first is written before second; createFromParcel reads them back in this order.
        dest.writeString(first);
        dest.writeString(second);
    }

    public static final Creator<ChildrenLockParcelable> CREATOR = new Creator<ChildrenLockParcelable>() {
        @Override
        public ChildrenLockParcelable createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString fills first and the
            // second fills second.
            return new ChildrenLockParcelable(in.readString(), in.readString());
        }

        @Override
        public ChildrenLockParcelable[] newArray(int size) {
            return new ChildrenLockParcelable[size];
        }
    };

    @Override
    public String toString() {
        // Prints both values, so whatever they hold appears in logs.
        return "ChildrenLockParcelable{first=" + first + ", second=" + second + "}";
    }
}

package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast+ kit's reason of a player status change: one int code, parcelled as that int, so the
 * ICastPicListener binder carries it both ways.
 */
public class CastStatusChangeReason implements Parcelable {
    private final int code;

    public CastStatusChangeReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }

    public static final Creator<CastStatusChangeReason> CREATOR = new Creator<CastStatusChangeReason>() {
        @Override
        public CastStatusChangeReason createFromParcel(Parcel in) {
            return new CastStatusChangeReason(in.readInt());
        }

        @Override
        public CastStatusChangeReason[] newArray(int size) {
            return new CastStatusChangeReason[size];
        }
    };
}

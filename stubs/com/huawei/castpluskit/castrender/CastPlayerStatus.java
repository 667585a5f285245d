package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast+ kit's player status: one int code, parcelled as that int, so the
 * ICastPicListener binder carries it both ways.
 */
public class CastPlayerStatus implements Parcelable {
    private final int code;

    public CastPlayerStatus(int code) {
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

    public static final Creator<CastPlayerStatus> CREATOR = new Creator<CastPlayerStatus>() {
        @Override
        public CastPlayerStatus createFromParcel(Parcel in) {
            return new CastPlayerStatus(in.readInt());
        }

        @Override
        public CastPlayerStatus[] newArray(int size) {
            return new CastPlayerStatus[size];
        }
    };
}

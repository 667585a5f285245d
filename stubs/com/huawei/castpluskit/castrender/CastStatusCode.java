package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast+ kit's player error code: one int code, parcelled as that int, so the
 * ICastPicListener binder carries it both ways.
 */
public class CastStatusCode implements Parcelable {
    private final int code;

    public CastStatusCode(int code) {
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

    public static final Creator<CastStatusCode> CREATOR = new Creator<CastStatusCode>() {
        @Override
        public CastStatusCode createFromParcel(Parcel in) {
            return new CastStatusCode(in.readInt());
        }

        @Override
        public CastStatusCode[] newArray(int size) {
            return new CastStatusCode[size];
        }
    };
}

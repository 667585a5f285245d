package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Cast+ kit's repeat mode: one int code, parcelled as that int, so the
 * ICastPicListener binder carries it both ways.
 */
public class CastRepeatMode implements Parcelable {
    private final int code;

    public CastRepeatMode(int code) {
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

    public static final Creator<CastRepeatMode> CREATOR = new Creator<CastRepeatMode>() {
        @Override
        public CastRepeatMode createFromParcel(Parcel in) {
            return new CastRepeatMode(in.readInt());
        }

        @Override
        public CastRepeatMode[] newArray(int size) {
            return new CastRepeatMode[size];
        }
    };
}

package com.huawei.castpluskit.castrender;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;

/**
 * Stand-in base of the Cast+ kit's int-coded values (player status, repeat mode, reason of a status
 * change, error code): one int code, parcelled as that int, so the ICastPicListener binder carries
 * each both ways.
 */
public abstract class CastCode implements Parcelable {
    private final int code;

    protected CastCode(int code) {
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

    /** The CREATOR of a code class: the parcelled int read back through make. */
    static <T> Creator<T> creator(IntFunction<T> make, IntFunction<T[]> array) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return make.apply(in.readInt());
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}

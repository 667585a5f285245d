package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a display event carries: the device it is about, the PIN to show, and the network quality.
 */
public class DisplayInfo implements Parcelable {
    private final ProjectionDevice mProjectionDevice;
    private final String mPinCode;
    private final int mNetworkQuality;

    public DisplayInfo(ProjectionDevice projectionDevice, String pinCode, int networkQuality) {
        mProjectionDevice = projectionDevice;
        mPinCode = pinCode;
        mNetworkQuality = networkQuality;
    }

    protected DisplayInfo(Parcel in) {
        mProjectionDevice = in.readInt() != 0 ? ProjectionDevice.CREATOR.createFromParcel(in) : null;
        mPinCode = in.readString();
        mNetworkQuality = in.readInt();
    }

    public ProjectionDevice getProjectionDevice() {
        return mProjectionDevice;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public int getNetworkQuality() {
        return mNetworkQuality;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mProjectionDevice != null ? 1 : 0);
        if (mProjectionDevice != null) {
            mProjectionDevice.writeToParcel(out, flags);
        }
        out.writeString(mPinCode);
        out.writeInt(mNetworkQuality);
    }

    public static final Creator<DisplayInfo> CREATOR = new Creator<DisplayInfo>() {
        @Override
        public DisplayInfo createFromParcel(Parcel in) {
            return new DisplayInfo(in);
        }

        @Override
        public DisplayInfo[] newArray(int size) {
            return new DisplayInfo[size];
        }
    };
}

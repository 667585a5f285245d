package com.huawei.connection.nearby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Huawei nearby SDK's send request: data for one connected device, on a module.
 */
public class SendDataPara implements Parcelable {
    public String deviceId;
    public int type;
    public byte[] data;
    public int len;
    public String moduleName;

    public SendDataPara() {
    }

    protected SendDataPara(Parcel in) {
        deviceId = in.readString();
        type = in.readInt();
        data = in.createByteArray();
        len = in.readInt();
        moduleName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(type);
        dest.writeByteArray(data);
        dest.writeInt(len);
        dest.writeString(moduleName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendDataPara> CREATOR = new Creator<SendDataPara>() {
        @Override
        public SendDataPara createFromParcel(Parcel in) {
            return new SendDataPara(in);
        }

        @Override
        public SendDataPara[] newArray(int size) {
            return new SendDataPara[size];
        }
    };
}

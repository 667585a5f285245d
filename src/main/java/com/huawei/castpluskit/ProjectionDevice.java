package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * This class is an description of remote device which is used to cast on
 **/
public class ProjectionDevice implements Parcelable {
    /**
     * one remote device that can support only one local device to cast audio
     */
    public static final int TYPE_1_TO_1 = 0;

    /**
     * one remote device that can support many local devices to cast audio
     */
    public static final int TYPE_1_TO_MANY = 1;

    /**
     * remote device is Huawei TV
     */
    public static final int TYPE_HW_TV = 2;

    /**
     * remote device is Huawei sound box
     */
    public static final int TYPE_SOUND_BOX = 3;

    /**
     * remote device is HiCar
     */
    public static final int TYPE_HISIGHT_HICAR = 4;

    /**
     * remote device is MateBook
     */
    public static final int TYPE_HISIGHT_MATEBOOK = 5;

    /**      Huawei tablet */
    public static final int TYPE_HISIGHT_PAD = 6;

    /** Cast plus device. */
    public static final int TYPE_HISIGHT_CAST_PLUS = 7;

    /**
     * capability of DLNA over LAN
     */
    public static final int CAPABILITY_DLNA_OVER_LAN = 0x04;

    /**
     * capability of DLNA over P2P
     */
    public static final int CAPABILITY_DLNA_OVER_P2P = 0x08;

    /**
     * capability of Huawei mirror
     */
    public static final int CAPABILITY_HW_MIRROR = 0x02;

    /**
     * capability of unspecified device
     */
    public static final int CAPABILITY_UNSPEC = 0x00;

    /**
     * capability of Chromecast
     */
    public static final int CAPABILITY_CHROMECAST = 0x10;

    /**
     * Capability of Miracast.
     */
    public static final int CAPABILITY_MIRACAST = 0x01;

    /**
     * Capability of HiSight.
     */
    public static final int CAPABILITY_HISIGHT = 0x20;

    /**
     * remote device is a screen player
     */
    public static final int TYPE_SCREEN_PLAYER = 0x01;

    /**
     * HiSight cast light device.
     */
    public static final int DEVICE_HISIGHT_CAST_LIGHT = 8;

    /**
     * HiSight smart screen device.
     */
    public static final int DEVICE_HISIGHT_SMART_SCREEN_UNF = 9;

    /**
     * sub type of unspecified Huawei devices
     */
    public static final int TYPE_SUB_PAD_HUAWEI = 0x00;

    /**
     * remote device is of other type
     */
    public static final int TYPE_OTHERS = 0x00;

    /**
     * 1 bit offset
     */
    public static final int OFFSET_1 = 1;

    /**
     * 2 bits offset
     */
    public static final int OFFSET_2 = 2;

    /**
     * 3 bits offset
     */
    public static final int OFFSET_3 = 3;

    /**
     * 4 bits offset
     */
    public static final int OFFSET_4 = 4;

    /**
     * 5 bits offset
     */
    public static final int OFFSET_5 = 5;

    /**
     * basic value for calculating
     */
    public static final int BASE = 1;

    /**
     * indicates error port number
     */
    public static final int INVALID_PORT = -1;

    /**
     * lower limit of port number
     */
    private static final int MIN_PORT = 0;

    /**
     * upper limit of port number
     */
    private static final int MAX_PORT = 65535;

    /**
     * minimum session key length
     */
    private static final int SESSION_KEY_MIN_LEN = 16;

    /**
     * creator utility
     */
    public static final Parcelable.Creator<ProjectionDevice> CREATOR = new Creator<ProjectionDevice>() {
        @Override
        public ProjectionDevice createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them. Reordering either
            // side shifts every later value.
            String remoteName = source.readString();
            String remoteDeviceId = source.readString();
            int deviceType = source.readInt();
            int subtypeInt = source.readInt();
            int type = source.readInt();
            String localIpAddress = source.readString();
            String remoteIpAddress = source.readString();
            int socketPort = source.readInt();
            byte[] sessionKeys = source.createByteArray();
            // The constructor may reduce the connect type to TYPE_1_TO_1, so a one-to-many value
            // survives only for HiCar or MateBook device types.
            ProjectionDevice newObj = new ProjectionDevice(remoteName, remoteDeviceId, deviceType, subtypeInt, type);
            // Values go through the setters. An address failing isIpLegal, a port outside 1 to
            // 65535, or a null or under-16-byte key is dropped, and the field keeps its default of
            // null, INVALID_PORT or null.
            newObj.setLocalIpAddress(localIpAddress);
            newObj.setRemoteIpAddress(remoteIpAddress);
            newObj.setSocketPort(socketPort);
            newObj.setSessionKey(sessionKeys);
            // Auth mode and auth time are not in the parcel, so a device created here always has
            // both at 0.
            return newObj;
        }

        @Override
        public ProjectionDevice[] newArray(int size) {
            return new ProjectionDevice[size];
        }
    };

    private static final String TAG = "ProjectionDevice";

    private String mDeviceName = null;

    private int mDeviceType = 0;

    private int mDeviceSubtype = 0;

    private String mIndication = null;

    private int mConnectType = TYPE_1_TO_1;

    private String mLocalIpAddress = null;

    private String mRemoteIpAddress = null;

    private int mRemotePort = INVALID_PORT;

    private byte[] mSessionKeys = null;

    private int mAuthMode = 0;

    private long mAuthTime = 0L;

    /**
     * constructor
     *
     * @param name device name
     * @param deviceId device id
     * @param type device type
     * @param subType device sub type
     * @param conType connect type
     */
    public ProjectionDevice(String name, String deviceId, int type, int subType, int conType) {
        mDeviceName = name;
        mIndication = deviceId;
        mDeviceType = type;
        mDeviceSubtype = subType;
        // Any conType other than TYPE_1_TO_MANY is stored as TYPE_1_TO_1; for example, conType 5
        // gives 0.
        if (conType != TYPE_1_TO_MANY) {
            mConnectType = TYPE_1_TO_1;
        } else if (type == TYPE_HISIGHT_HICAR || type == TYPE_HISIGHT_MATEBOOK) {
            // only HiCar and MateBook devices keep a one-to-many connection
            mConnectType = conType;
        } else {
            // A one-to-many request for any other device type, such as TYPE_HW_TV, is also stored
            // as TYPE_1_TO_1.
            mConnectType = TYPE_1_TO_1;
        }
    }

    /**
     * constructor
     *
     * @param name device name
     * @param deviceId device id
     * @param type device type
     */
    public ProjectionDevice(String name, String deviceId, int type) {
        // Defaults to subtype TYPE_SUB_PAD_HUAWEI (0) and a one-to-one connection.
        this(name, deviceId, type, TYPE_SUB_PAD_HUAWEI, TYPE_1_TO_1);
    }

    private static boolean isIpLegal(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress)) {
            return false;
        }
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])"
            + "\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
            + "\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)"
            + "\\.(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

        Pattern pat = Pattern.compile(regex);
        java.util.regex.Matcher mat = pat.matcher(ipAddress);
        return mat.find();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so null is never equal.
        if (!(object instanceof ProjectionDevice)) {
            return false;
        }

        // Only name and device id are compared. If the other object's name or id is null, the
        // result is false.
        ProjectionDevice target = (ProjectionDevice) object;

        // compare name
        if ((target.mDeviceName == null) || (!target.mDeviceName.equals(this.mDeviceName))) {
            return false;
        }

        // compare device id
        if ((target.mIndication == null) || (!target.mIndication.equals(this.mIndication))) {
            return false;
        }

        return true;
    }

    /**
     * get authentication mode
     *
     * @return Authentication mode
     */
    public int getAuthMode() {
        return mAuthMode;
    }

    /**
     * get authentication time
     *
     * @return Authentication time
     */
    public long getAuthTime() {
        return mAuthTime;
    }

    /**
     * get connect type, 1:1 or 1:n
     *
     * @return connect type
     */
    public int getConnectType() {
        return mConnectType;
    }

    /**
     * get device id
     *
     * @return device id
     */
    public String getDeviceId() {
        return mIndication;
    }

    /**
     * get device name
     *
     * @return device name
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * get device sub type
     *
     * @return device sub type
     */
    public int getDeviceSubtype() {
        return mDeviceSubtype;
    }

    /**
     * get device type
     *
     * @return device type
     */
    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * get local IP address
     *
     * @return IP address of local device
     */
    public String getLocalIpAddress() {
        return mLocalIpAddress;
    }

    /**
     * get remote IP address
     *
     * @return IP address of remote device
     */
    public String getRemoteIpAddress() {
        return mRemoteIpAddress;
    }

    /**
     * get session key
     *
     * @return session key
     */
    public byte[] getSessionKey() {
        return mSessionKeys;
    }

    /**
     * get remote socket port
     *
     * @return remote socket port number
     */
    public int getSocketPort() {
        return mRemotePort;
    }

    @Override
    public int hashCode() {
        // Hashes only the device id, which equals also compares, and requires that id to be
        // non-null.
        return mIndication.hashCode();
    }

    /**
     * whether both IP addresses are legal and the port is set
     *
     * @return whether the device is valid
     */
    public boolean isValidDevice() {
        // True only after both addresses passed isIpLegal and a port in 1 to 65535 was accepted;
        // the default INVALID_PORT fails.
        return isIpLegal(mLocalIpAddress) && isIpLegal(mRemoteIpAddress) && (INVALID_PORT != mRemotePort);
    }

    public void setAuthMode(final int authMode) {
        mAuthMode = authMode;
    }

    public void setAuthTime(final long authTime) {
        mAuthTime = authTime;
    }

    /**
     * set local IP address
     *
     * @param localIpAddress constant
     * @return whether new IP address is set
     */
    public boolean setLocalIpAddress(final String localIpAddress) {
        // An address failing isIpLegal leaves the previous value in place and returns false.
        if (isIpLegal(localIpAddress)) {
            mLocalIpAddress = localIpAddress;
            return true;
        }
        return false;
    }

    /**
     * set remote device id
     *
     * @param deviceId new remote device Id
     * @return whether new device id is set
     */
    public boolean setRemoteDeviceId(final String deviceId) {
        // deviceId must be non-null; an empty string is refused and the old id is kept.
        if (!deviceId.isEmpty()) {
            mIndication = deviceId;
            return true;
        }
        return false;
    }

    /**
     * set remote IP address
     *
     * @param remoteIpAddress constant
     * @return whether new IP address is set
     */
    public boolean setRemoteIpAddress(final String remoteIpAddress) {
        if (isIpLegal(remoteIpAddress)) {
            mRemoteIpAddress = remoteIpAddress;
            return true;
        }
        return false;
    }

    /**
     * set remote device name
     *
     * @param deviceName new name of remote device
     * @return whether the name is set
     */
    public boolean setRemoteName(final String deviceName) {
        // deviceName must be non-null; an empty string is refused and the old name is kept.
        if (!deviceName.isEmpty()) {
            mDeviceName = deviceName;
            return true;
        }
        return false;
    }

    /**
     * set session key, keys shorter than SESSION_KEY_MIN_LEN are rejected
     *
     * @param sessionKeys array
     * @return whether the key is set
     */
    public boolean setSessionKey(final byte[] sessionKeys) {
        // Null or fewer than 16 bytes returns false and keeps any earlier key; for example, a
        // 15-byte array is refused.
        if (sessionKeys == null || sessionKeys.length < SESSION_KEY_MIN_LEN) {
            return false;
        }

        // Stores a private copy, so later changes to the caller's array do not affect this device.
        mSessionKeys = new byte[sessionKeys.length];

        System.arraycopy(sessionKeys, 0, mSessionKeys, 0, mSessionKeys.length);
        return true;
    }

    /**
     * set remote socket port
     *
     * @param RemotePort remote socket port number
     * @return whether the port number is set
     */
    public boolean setSocketPort(final int RemotePort) {
        // Port 0 and values above 65535 are refused, so accepted ports run from 1 to 65535.
        if (RemotePort > MIN_PORT && RemotePort <= MAX_PORT) {
            mRemotePort = RemotePort;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Leaves out addresses, port and session key.
        return "ProjectionDevice[ name: " + mDeviceName + ", deviceType:" + mDeviceType + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel. Auth mode and auth time are not written.
        dest.writeString(mDeviceName);
        dest.writeString(mIndication);
        dest.writeInt(mDeviceType);
        dest.writeInt(mDeviceSubtype);
        dest.writeInt(mConnectType);
        dest.writeString(mLocalIpAddress);
        dest.writeString(mRemoteIpAddress);
        dest.writeInt(mRemotePort);
        dest.writeByteArray(mSessionKeys);
    }
}

/*
 * Names a target device and a track bitmask that selects which media tracks a control applies to,
 * and passes both through a Parcel as the device id string followed by the flag int.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackControl implements Parcelable {

    /**
     * Defaults to TRACK_ALL, so the one-argument constructor covers every track; 0xFF has both the
     * video bit 0x1 and the audio bit 0x2 set.
     */
    private int mTrackFlag = TRACK_ALL;

    private String mTargetDeviceId;

    /**
     * Audio and video controls all tracks
     */
    public static final int TRACK_ALL = 0xFF;

    /**
     * Video track
     */
    public static final int TRACK_VIDEO = 0x1;

    /**
     * Audio track
     */
    public static final int TRACK_AUDIO_MAIN = 0x2;

    public int getTrackFlag() {
        return mTrackFlag;
    }

    /**
     * Stores the value without checks; TRACK_VIDEO | TRACK_AUDIO_MAIN gives 0x3.
     */
    public void setTrackFlag(int trackFlag) {
        mTrackFlag = trackFlag;
    }

    public String getTargetDeviceId() {
        return mTargetDeviceId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public TrackControl(String targetDeviceId) {
        mTargetDeviceId = targetDeviceId;
    }

    public TrackControl(String targetDeviceId, int flags) {
        mTargetDeviceId = targetDeviceId;
        mTrackFlag = flags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTargetDeviceId);
        dest.writeInt(mTrackFlag);
    }

    public static final Creator<TrackControl> CREATOR = new Creator<TrackControl>() {
        @Override
        public TrackControl createFromParcel(Parcel in) {
            return new TrackControl(in);
        }

        @Override
        public TrackControl[] newArray(int size) {
            return new TrackControl[size];
        }
    };

    /**
     * Reads the id and then the flag, the same order writeToParcel writes them; swapping either
     * side would misread the stream.
     */
    public TrackControl(Parcel in) {
        mTargetDeviceId = in.readString();
        mTrackFlag = in.readInt();
    }
}

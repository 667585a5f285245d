package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event of the Cast+ service, by id (4001 service bound, 4004 disconnected, 4009 first frame
 * rendered, ...).
 */
public class Event implements Parcelable {
    private final int mEventId;

    public Event(int eventId) {
        mEventId = eventId;
    }

    public Event(Parcel in) {
        mEventId = in.readInt();
    }

    public int getEventId() {
        return mEventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mEventId);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}

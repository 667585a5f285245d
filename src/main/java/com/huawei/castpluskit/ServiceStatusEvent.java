/*
 * Carries a service status change, made of an event type handled by the Event superclass and a
 * free-text details string, and sends it through a Parcel with the superclass state first and the
 * details last.
 */
package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service status changed event.
 */

public class ServiceStatusEvent extends Event implements Parcelable {

    private String mDetails;

    /**
     * Reads only the details string from the parcel, because the type comes from the caller, so
     * the parcel must already be positioned at that string.
     */
    public ServiceStatusEvent(int type, Parcel in) {
        super(type);
        mDetails = in.readString();
    }

    public String getDetails() {
        return mDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ServiceStatusEvent(int type, String details) {
        super(type);
        mDetails = details;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(mDetails);
    }

    public static final Creator<ServiceStatusEvent> CREATOR = new Creator<ServiceStatusEvent>() {
        @Override
        public ServiceStatusEvent createFromParcel(Parcel in) {
            return new ServiceStatusEvent(in);
        }

        @Override
        public ServiceStatusEvent[] newArray(int size) {
            return new ServiceStatusEvent[size];
        }
    };

    /**
     * Reads superclass state before the details, matching the order in writeToParcel.
     */
    public ServiceStatusEvent(Parcel in) {
        super(in);
        mDetails = in.readString();
    }
}

package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

/**
 * This class defines event that should be transported in remote control operation
 **/
public class RemoteCtrlMotionEvent extends RemoteCtrlEvent implements Parcelable {

    /**
     * creator utility
     */
    public static final Parcelable.Creator<RemoteCtrlMotionEvent> CREATOR =
        new Parcelable.Creator<RemoteCtrlMotionEvent>() {
            @Override
            public RemoteCtrlMotionEvent createFromParcel(Parcel source) {
                // Skips the type token that writeToParcel writes before the MotionEvent.
                source.readInt();
                return new RemoteCtrlMotionEvent(source);
            }

            @Override
            public RemoteCtrlMotionEvent[] newArray(int size) {
                return new RemoteCtrlMotionEvent[size];
            }
        };

    private MotionEvent motionEvent;

    /**
     * constructor
     *
     * @param event motion event
     */
    public RemoteCtrlMotionEvent(MotionEvent event) {
        this.motionEvent = event;
    }

    /**
     * constructor
     *
     * @param parcel constant
     */
    private RemoteCtrlMotionEvent(Parcel parcel) {
        // Uses MotionEvent's class loader to restore the wrapped event. Yields null if null was
        // written.
        motionEvent = parcel.readParcelable(MotionEvent.class.getClassLoader());
    }

    /**
     * can be used to create a RemoteCtrlMotionEvent
     *
     * @param parcel constant
     * @return RemoteCtrlMotionEvent
     */
    public static RemoteCtrlMotionEvent createFromParcelBody(Parcel parcel) {

        return new RemoteCtrlMotionEvent(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getEventTime() {
        // The time comes from the wrapped MotionEvent, so one must be set before calling this.
        return motionEvent.getEventTime();
    }

    /**
     * can be used to return motion event
     *
     * @return motion event
     */
    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    @Override
    public boolean isGenricInputEvent() {
        return true;
    }

    /**
     * can be used to set motion event
     *
     * @param motionEvent motion event, constant
     */
    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token goes first so RemoteCtrlEvent.CREATOR can choose this subclass.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_MOTION_EVENT);
        dest.writeParcelable(motionEvent, 0);
    }
}

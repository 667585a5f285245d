package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;

/**
 * This class defines a key event that to be transported in remote control operation
 **/
public class RemoteCtrlKeyEvent extends RemoteCtrlEvent implements Parcelable {
    /**
     * creator utility
     */
    public static final Parcelable.Creator<RemoteCtrlKeyEvent> CREATOR = new Parcelable.Creator<RemoteCtrlKeyEvent>() {
        @Override
        public RemoteCtrlKeyEvent createFromParcel(Parcel source) {
            // Skips the type token that writeToParcel writes before the KeyEvent.
            source.readInt();
            return new RemoteCtrlKeyEvent(source);
        }

        @Override
        public RemoteCtrlKeyEvent[] newArray(int size) {
            return new RemoteCtrlKeyEvent[size];
        }
    };

    private KeyEvent keyEvent;

    /**
     * constructor
     *
     * @param event constant
     */
    public RemoteCtrlKeyEvent(KeyEvent event) {
        this.keyEvent = event;
    }

    /**
     * constructor
     *
     * @param parcel constant
     */
    private RemoteCtrlKeyEvent(Parcel parcel) {
        // Uses KeyEvent's class loader to restore the wrapped event. Yields null if null was
        // written.
        keyEvent = parcel.readParcelable(KeyEvent.class.getClassLoader());
    }

    /**
     * create from parcel body, utility
     *
     * @param parcel constant
     * @return RemoteCtrlKeyEvent
     */
    public static RemoteCtrlKeyEvent createFromParcelBody(Parcel parcel) {
        return new RemoteCtrlKeyEvent(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getEventTime() {
        // The time comes from the wrapped KeyEvent, so one must be set before calling this.
        return keyEvent.getEventTime();
    }

    /**
     * get key event
     *
     * @return key event
     */
    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    @Override
    public boolean isGenricInputEvent() {
        return true;
    }

    /**
     * set key event
     *
     * @param keyEvent key event
     */
    public void setKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token goes first so RemoteCtrlEvent.CREATOR can choose this subclass.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_KEY_EVENT);
        dest.writeParcelable(keyEvent, 0);
    }

}

package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines event that should be used in transporting remote
 * commands
 **/
public abstract class RemoteCtrlEvent implements Parcelable {

    /**
     * remote control parcel token, motion event
     */
    protected static final int REMOTE_CTRL_PARCEL_TOKEN_MOTION_EVENT = 0x01;

    /**
     * remote control parcel token, key event
     */
    protected static final int REMOTE_CTRL_PARCEL_TOKEN_KEY_EVENT = 0x02;

    /**
     * remote control parcel token, virtual key event
     */
    protected static final int REMOTE_CTRL_PARCEL_TOKEN_VIRTUAL_KEY_EVENT = 0x03;

    /**
     * remote control parcel token, input method event
     */
    protected static final int REMOTE_CTRL_PARCEL_TOKEN_INPUT_METHOD_EVENT = 0x04;

    /**
     * remote control parcel token, wheel event
     */
    protected static final int REMOTE_CTRL_PARCEL_TOKEN_WHEEL_EVENT = 0x05;

    /**
     * creator utility
     */
    public static final Parcelable.Creator<RemoteCtrlEvent> CREATOR = new Creator<RemoteCtrlEvent>() {
        @Override
        public RemoteCtrlEvent createFromParcel(Parcel source) {
            RemoteCtrlEvent event = null;
            // The leading int token selects the subclass. createFromParcelBody expects the parcel
            // positioned just after this token.
            int token = source.readInt();
            switch (token) {
                case REMOTE_CTRL_PARCEL_TOKEN_MOTION_EVENT:
                    event = RemoteCtrlMotionEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_KEY_EVENT:
                    event = RemoteCtrlKeyEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_VIRTUAL_KEY_EVENT:
                    event = RemoteCtrlVirtualKeyEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_INPUT_METHOD_EVENT:
                    event = RemoteCtrlInputMethodEvent.createFromParcelBody(source);
                    break;
                case REMOTE_CTRL_PARCEL_TOKEN_WHEEL_EVENT:
                    event = RemoteCtrlWheelEvent.createFromParcelBody(source);
                    break;
                // An unknown token returns null and leaves the body unread.
                default:
            }
            return event;
        }

        @Override
        public RemoteCtrlEvent[] newArray(int size) {
            return new RemoteCtrlEvent[size];
        }
    };

    /**
     * constructor
     */
    public RemoteCtrlEvent() {

    }

    /**
     * constructor from parcel
     *
     * @param in constant
     */
    public RemoteCtrlEvent(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * whether or not the event is a generic input event
     *
     * @return whether or not the event is a generic input event
     */
    public abstract boolean isGenricInputEvent();

    /**
     * get time of the event
     *
     * @return time
     */
    public abstract long getEventTime();

    /**
     * Writes nothing. The subclasses here override it to write their token first and then their
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

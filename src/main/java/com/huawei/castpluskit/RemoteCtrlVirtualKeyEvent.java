package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines event transported in virtual key operation
 **/
public class RemoteCtrlVirtualKeyEvent extends RemoteCtrlEvent implements Parcelable {

    /**
     * event of back key pressed
     */
    public static final int ACTION_BACK = 0;
    /**
     * event of home key pressed
     */
    public static final int ACTION_HOME = 1;
    /**
     * event of recent app key pressed
     */
    public static final int ACTION_RECENT_APP = 2;
    /**
     * event of quick setting key pressed
     */
    public static final int ACTION_QUICK_SETTING = 3;

    /**
     * creator utility
     */
    public static final Parcelable.Creator<RemoteCtrlVirtualKeyEvent> CREATOR =
        new Parcelable.Creator<RemoteCtrlVirtualKeyEvent>() {
            @Override
            public RemoteCtrlVirtualKeyEvent createFromParcel(Parcel source) {
                // Skips the type token that writeToParcel writes before the action.
                source.readInt();
                return new RemoteCtrlVirtualKeyEvent(source);
            }

            @Override
            public RemoteCtrlVirtualKeyEvent[] newArray(int size) {
                return new RemoteCtrlVirtualKeyEvent[size];
            }
        };

    private int mAction;

    private double mCoordinateX;

    private double mCoordinateY;

    /**
     * constructor
     *
     * @param action action constant
     */
    public RemoteCtrlVirtualKeyEvent(int action) {
        mAction = action;
        // Coordinates default to 0 when only an action is given.
        mCoordinateX = 0;
        mCoordinateY = 0;
    }

    /**
     * constructor
     *
     * @param action action constant
     * @param coordinateX coordinate X
     * @param coordinateY coordinate Y
     */
    public RemoteCtrlVirtualKeyEvent(int action, double coordinateX, double coordinateY) {
        mAction = action;
        mCoordinateX = coordinateX;
        mCoordinateY = coordinateY;
    }

    /**
     * constructor
     *
     * @param parcel variable define parcel
     */
    private RemoteCtrlVirtualKeyEvent(Parcel parcel) {
        // After the token, the read order must match writeToParcel: action, then X, then Y.
        mAction = parcel.readInt();
        mCoordinateX = parcel.readDouble();
        mCoordinateY = parcel.readDouble();
    }

    /**
     * can be used to create a RemoteCtrlVirtualKeyEvent from parcel
     *
     * @param parcel variable define parcel
     * @return RemoteCtrlVirtualKeyEvent
     */
    public static RemoteCtrlVirtualKeyEvent createFromParcelBody(Parcel parcel) {
        return new RemoteCtrlVirtualKeyEvent(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * can be used to get the action
     *
     * @return action constant
     */
    public int getAction() {
        return mAction;
    }

    @Override
    public long getEventTime() {
        // No time is stored with this event, so this returns the clock at call time.
        return System.currentTimeMillis();
    }

    /**
     * can be used to return x coordinate
     *
     * @return x coordinate
     */
    public double getX() {
        return mCoordinateX;
    }

    /**
     * can be used to return y coordinate
     *
     * @return y coordinate
     */
    public double getY() {
        return mCoordinateY;
    }

    @Override
    public boolean isGenricInputEvent() {
        return false;
    }


    /**
     * can be used to set the action
     *
     * @param action action constant
     */
    public void setActon(int action) {
        mAction = action;
    }

    /**
     * can be used to set coordinate x
     *
     * @param x coordinate x
     */
    public void setX(int x) {
        // Takes an int that is widened to double. Fractional coordinates such as 10.5 need the
        // three-argument constructor.
        mCoordinateX = x;
    }

    /**
     * can be used to set coordinate y
     *
     * @param y coordinate y
     */
    public void setY(int y) {
        // Takes an int that is widened to double, so only whole-number Y values can be set here.
        mCoordinateY = y;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token goes first so RemoteCtrlEvent.CREATOR can choose this subclass.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_VIRTUAL_KEY_EVENT);
        dest.writeInt(mAction);
        dest.writeDouble(mCoordinateX);
        dest.writeDouble(mCoordinateY);
    }
}

package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

/**
 * Converts a MotionEvent scroll into a wheel type, direction and distance. The parcel form starts
 * with the int tag 5, which CREATOR reads and drops before the body is read.
 */
public class RemoteCtrlWheelEvent extends RemoteCtrlEvent implements Parcelable {

    private static final int REMOTECTRL_WHEEL_ZERO = 0;

    private static final int REMOTECTRL_WHEEL_ONE = 1;

    private static final int REMOTECTRL_WHEEL_MINUS_ONE = -1;

    /**
     * 滚轮类型：水平滚轮
     */
    public static final int REMOTECTRL_WHEEL_TYPE_HORIZONTAL = 2;

    /**
     * 滚轮类型：垂直滚轮
     */
    public static final int REMOTECTRL_WHEEL_TYPE_VERTICAL = 1;

    /**
     * 滚轮类型：未知
     */
    public static final int REMOTECTRL_WHEEL_TYPE_UNKNOWN = 0;

    /**
     * 滚轮方向：右-下
     */
    public static final int REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT = 0;

    /**
     * 滚轮方向：左-上
     */
    public static final int REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT = 1;

    private int wheelType;

    private int wheelDirection;

    private long eventTime;

    private int wheelDistance;

    private double coordinateX;

    private double coordinateY;

    public RemoteCtrlWheelEvent(MotionEvent event) {
        // For any action other than ACTION_SCROLL, only the type is set to unknown. The time,
        // coordinates, direction and distance stay 0.
        if (event.getAction() != MotionEvent.ACTION_SCROLL) {
            wheelType = REMOTECTRL_WHEEL_TYPE_UNKNOWN;
            return;
        }

        int scrollX, scrollY;
        eventTime = event.getEventTime();
        coordinateX = event.getX();
        coordinateY = event.getY();
        // Rounding turns small fractional scrolls into 0. For example, 0.4 becomes 0, so a slight
        // scroll on both axes is reported as unknown. Math.round rounds halves upward: -0.5
        // becomes 0 and 0.5 becomes 1.
        scrollX = Math.round(event.getAxisValue(MotionEvent.AXIS_HSCROLL));
        scrollY = Math.round(event.getAxisValue(MotionEvent.AXIS_VSCROLL));
        /**
         * The mouse wheel can scroll vertically,
         * horizontally, or both at the same time.
         * Only a purely vertical or a purely
         * horizontal scroll is reported; any other
         * combination leaves the wheel type unknown.
         */
        if (scrollY != REMOTECTRL_WHEEL_ZERO && scrollX == REMOTECTRL_WHEEL_ZERO) {
            wheelType = REMOTECTRL_WHEEL_TYPE_VERTICAL;
            // Only the sign sets the direction. A value below zero gives DOWN_RIGHT, and anything
            // above zero gives UP_LEFT.
            if (scrollY < REMOTECTRL_WHEEL_ZERO) {
                wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT;
            } else {
                wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT;
            }
            // The distance is always non-negative whole steps. For example, -3.2 rounds to -3, so
            // the distance is 3.
            wheelDistance = Math.abs(scrollY);
        } else if (scrollY == REMOTECTRL_WHEEL_ZERO && scrollX != REMOTECTRL_WHEEL_ZERO) {
            wheelType = REMOTECTRL_WHEEL_TYPE_HORIZONTAL;
            if (scrollX < REMOTECTRL_WHEEL_ZERO) {
                wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT;
            } else {
                wheelDirection = REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT;
            }
            wheelDistance = Math.abs(scrollX);
        } else {
            wheelType = REMOTECTRL_WHEEL_TYPE_UNKNOWN;
        }
    }

    /**
     * Reads only the body. The caller must already have consumed the leading tag int, or every
     * field shifts by one.
     */
    public static RemoteCtrlWheelEvent createFromParcelBody(Parcel in) {
        return new RemoteCtrlWheelEvent(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the wheel X-axis coordinates.
     *
     * @return Wheel X-axis coordinates.
     */
    public double getCoordinateX() {
        return coordinateX;
    }

    /**
     * Get the wheel Y-axis coordinates.
     *
     * @return Wheel Y-axis coordinates.
     */
    public double getCoordinateY() {
        return coordinateY;
    }

    /**
     * Obtain the times of the event.
     *
     * @return Event times.
     */
    @Override
    public long getEventTime() {
        return eventTime;
    }

    /**
     * Scroll wheel direction.
     *
     * @return REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT or REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT.
     */
    public int getWheelDirection() {
        return wheelDirection;
    }

    /**
     * Get the scrolling distance of the scroll wheel.
     *
     * @return Scroll wheel distance.
     */
    public int getWheelDistance() {
        return wheelDistance;
    }

    /**
     * Wheel type, horizontal and vertical
     *
     * @return REMOTECTRL_WHEEL_TYPE_VERTICAL, REMOTECTRL_WHEEL_TYPE_HORIZONTAL or REMOTECTRL_WHEEL_TYPE_UNKNOWN.
     */
    public int getWheelType() {
        return wheelType;
    }

    @Override
    public boolean isGenricInputEvent() {
        return true;
    }

    /**
     * Set the wheel X-axis coordinates.
     *
     * @param coordinateX Wheel X-axis coordinates.
     */
    public void setCoordinateX(double coordinateX) {
        this.coordinateX = coordinateX;
    }

    /**
     * Set the wheel Y-axis coordinates.
     *
     * @param coordinateY Wheel Y-axis coordinates.
     */
    public void setCoordinateY(double coordinateY) {
        this.coordinateY = coordinateY;
    }

    /**
     * Scroll wheel direction.
     *
     * @param direction REMOTECTRL_WHEEL_DIRECTIOIN_DOWN_RIGHT or REMOTECTRL_WHEEL_DIRECTIOIN_UP_LEFT.
     */
    public void setWheelDirection(int direction) {
        wheelDirection = direction;
    }

    /**
     * Set the scroll wheel scrolling distance.
     *
     * @param distance Scroll wheel distance.
     */
    public void setWheelDistance(int distance) {
        wheelDistance = distance;
    }

    public void setWheelType(int wheelType) {
        this.wheelType = wheelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This tag must stay first. CREATOR skips exactly one int before reading the body in the
        // order below.
        dest.writeInt(5);
        dest.writeInt(wheelType);
        dest.writeInt(wheelDirection);
        dest.writeLong(eventTime);
        dest.writeInt(wheelDistance);
        dest.writeDouble(coordinateX);
        dest.writeDouble(coordinateY);
    }

    public static final Creator<RemoteCtrlWheelEvent> CREATOR = new Creator<RemoteCtrlWheelEvent>() {

        @Override
        public RemoteCtrlWheelEvent createFromParcel(Parcel in) {
            // Discards the tag written first by writeToParcel.
            in.readInt();
            return createFromParcelBody(in);
        }

        @Override
        public RemoteCtrlWheelEvent[] newArray(int size) {
            return new RemoteCtrlWheelEvent[size];
        }
    };

    /**
     * The read order must mirror writeToParcel after the tag: type, direction, time, distance, X,
     * Y.
     */
    public RemoteCtrlWheelEvent(Parcel in) {
        wheelType = in.readInt();
        wheelDirection = in.readInt();
        eventTime = in.readLong();
        wheelDistance = in.readInt();
        coordinateX = in.readDouble();
        coordinateY = in.readDouble();
    }
}

package com.huawei.castpluskit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines event transported in input method operation
 **/
public class RemoteCtrlInputMethodEvent extends RemoteCtrlEvent implements Parcelable {

    /**
     * event to transfer input string
     */
    public static final int INPUT_TYPE_CONTENT = 0;

    /**
     * event to transfer cursor coordinate
     */
    public static final int INPUT_TYPE_FOCUS = 1;

    /**
     * creator utility
     */
    public static final Parcelable.Creator<RemoteCtrlInputMethodEvent> CREATOR =
        new Parcelable.Creator<RemoteCtrlInputMethodEvent>() {
            @Override
            public RemoteCtrlInputMethodEvent createFromParcel(Parcel source) {
                // Skips the type token that writeToParcel writes first, because the body
                // constructor starts at the input type.
                source.readInt();
                return new RemoteCtrlInputMethodEvent(source);
            }

            @Override
            public RemoteCtrlInputMethodEvent[] newArray(int size) {
                return new RemoteCtrlInputMethodEvent[size];
            }
        };

    private int mInputType;

    private byte[] mInputContents;

    private byte mFocusStat;

    private double mCursorX1;

    private double mCursorY1;

    private double mCursorX2;

    private double mCursorY2;

    /**
     * constructor
     *
     * @param type input type
     */
    public RemoteCtrlInputMethodEvent(int type) {
        mInputType = type;
    }

    /**
     * constructor
     *
     * @param parcel constant
     */
    private RemoteCtrlInputMethodEvent(Parcel parcel) {
        // After the token, the read order must match writeToParcel: type, contents, focus state,
        // then X1, Y1, X2, Y2.
        mInputType = parcel.readInt();
        // Gives null if null was written, for example when setInputContent was never called.
        mInputContents = parcel.createByteArray();
        mFocusStat = parcel.readByte();
        mCursorX1 = parcel.readDouble();
        mCursorY1 = parcel.readDouble();
        mCursorX2 = parcel.readDouble();
        mCursorY2 = parcel.readDouble();
    }

    /**
     * create from parcel body, utility
     *
     * @param parcel constant
     * @return RemoteCtrlInputMethodEvent
     */
    public static RemoteCtrlInputMethodEvent createFromParcelBody(Parcel parcel) {
        return new RemoteCtrlInputMethodEvent(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get cursor x point 1
     *
     * @return cursor x point 1
     */
    public double getCursorX1() {
        return mCursorX1;
    }

    /**
     * get cursor x point 2
     *
     * @return cursor x point 2
     */
    public double getCursorX2() {
        return mCursorX2;
    }

    /**
     * get cursor y point 1
     *
     * @return cursor y point 1
     */
    public double getCursorY1() {
        return mCursorY1;
    }

    /**
     * get cursor y point 2
     *
     * @return cursor y point 2
     */
    public double getCursorY2() {
        return mCursorY2;
    }

    @Override
    public long getEventTime() {
        // No time is stored with this event, so this returns the clock at call time rather than
        // when the input happened.
        return System.currentTimeMillis();
    }

    /**
     * get focus stat
     *
     * @return focus stat
     */
    public byte getFocusStat() {
        return mFocusStat;
    }

    /**
     * get input content
     *
     * @return input content
     */
    public byte[] getInputContent() {
        // Returns the stored array itself, so changes made by the caller alter this event.
        return mInputContents;
    }

    /**
     * get input type, content or focus
     *
     * @return input type
     */
    public int getInputType() {
        return mInputType;
    }

    @Override
    public boolean isGenricInputEvent() {
        return false;
    }

    /**
     * set cursor x point1
     *
     * @param cursorX1 cursor x point1
     */
    public void setCursorX1(double cursorX1) {
        mCursorX1 = cursorX1;
    }

    /**
     * set cursor x point2
     *
     * @param cursorX2 cursor x point2
     */
    public void setCursorX2(double cursorX2) {
        mCursorX2 = cursorX2;
    }

    /**
     * set cursor y point1
     *
     * @param cursorY1 cursor y point1
     */
    public void setCursorY1(double cursorY1) {
        mCursorY1 = cursorY1;
    }

    /**
     * set cursor y point2
     *
     * @param cursorY2 cursor y point2
     */
    public void setCursorY2(double cursorY2) {
        mCursorY2 = cursorY2;
    }

    /**
     * set focus stat
     *
     * @param focusStat focus stat
     */
    public void setFocusStat(byte focusStat) {
        mFocusStat = focusStat;
    }

    /**
     * set input content
     *
     * @param inputContents input content buffer
     */
    public void setInputContent(byte[] inputContents) {
        // Copies the input so later changes to the caller's array do not reach this event. A null
        // argument throws NullPointerException.
        mInputContents = new byte[inputContents.length];
        System.arraycopy(inputContents, 0, mInputContents, 0, inputContents.length);
    }

    /**
     * set input type, content or focus
     *
     * @param type input type
     */
    public void setInputType(int type) {
        mInputType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The token goes first so RemoteCtrlEvent.CREATOR can choose this subclass.
        dest.writeInt(REMOTE_CTRL_PARCEL_TOKEN_INPUT_METHOD_EVENT);
        dest.writeInt(mInputType);
        dest.writeByteArray(mInputContents);
        dest.writeByte(mFocusStat);
        dest.writeDouble(mCursorX1);
        dest.writeDouble(mCursorY1);
        dest.writeDouble(mCursorX2);
        dest.writeDouble(mCursorY2);
    }
}

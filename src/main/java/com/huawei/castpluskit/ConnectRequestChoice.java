package com.huawei.castpluskit;

/**
 * The user's answer to a connect request of a device (a PIN shown or a confirmation asked):
 * 2 connect and trust, 1 connect once, 0 refuse.
 */
public class ConnectRequestChoice {
    private final int mChoice;
    private final ProjectionDevice mProjectionDevice;

    public ConnectRequestChoice(int choice, ProjectionDevice projectionDevice) {
        mChoice = choice;
        mProjectionDevice = projectionDevice;
    }

    public int getChoice() {
        return mChoice;
    }

    public ProjectionDevice getProjectionDevice() {
        return mProjectionDevice;
    }
}

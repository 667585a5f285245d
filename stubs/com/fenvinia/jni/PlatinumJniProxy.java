// Stand-in for com.fenvinia.jni.PlatinumJniProxy, the JNI face of the native Platinum UPnP
// (DLNA) media renderer, which is not shipped. It keeps the renderer's state and hands control
// point actions, which the native stack would call up with, to the registered listener:
// deliverAction is the way in for the host (a test or the start command plays the control point).
package com.fenvinia.jni;

public final class PlatinumJniProxy {
    /** Actions the renderer is asked for (the native stack's callback codes). */
    /** value: the media URL; data: its DIDL-Lite metadata. */
    public static final int ACTION_SET_URI = 1;
    public static final int ACTION_PLAY = 2;
    public static final int ACTION_PAUSE = 3;
    public static final int ACTION_STOP = 4;
    /** value: the target as UPnP REL_TIME, H+:MM:SS[.fraction]. */
    public static final int ACTION_SEEK = 5;

    public interface ActionListener {
        void onActionReflection(int cmd, String value, String data);
    }

    private static ActionListener listener;
    private static String friendlyName;
    private static String uuid;

    private PlatinumJniProxy() {
    }

    /** Starts the renderer under a friendly name; 0 on success, -1 when one already runs. */
    public static synchronized int startMediaRender(String name, String id) {
        if (friendlyName != null) {
            return -1;
        }
        friendlyName = name;
        uuid = id;
        return 0;
    }

    public static synchronized int stopMediaRender() {
        friendlyName = null;
        uuid = null;
        return 0;
    }

    public static synchronized boolean isRunning() {
        return friendlyName != null;
    }

    public static synchronized void setActionListener(ActionListener actionListener) {
        listener = actionListener;
    }

    /** A control point's action reaching the running renderer; ignored while it is stopped. */
    public static void deliverAction(int cmd, String value, String data) {
        ActionListener target;
        synchronized (PlatinumJniProxy.class) {
            target = friendlyName != null ? listener : null;
        }
        if (target != null) {
            target.onActionReflection(cmd, value, data);
        }
    }

    /** Releases the native stack: stops the renderer and drops the listener. */
    public static synchronized void destroy() {
        stopMediaRender();
        listener = null;
    }
}

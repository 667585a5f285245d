package com.huawei.castpluskit;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.huawei.hisight.hisight.CastSession;
import com.huawei.hisight.hisight.media.MediaConfig;

/**
 * Stand-in for the Cast+ kit's client of the system Cast+ service (Huawei SDK, not served). Where
 * the kit hands each call to that service over binder, this one runs the receiver in-process on the
 * project's HiSight engine (one CastSession) and passes the engine's events to the registered
 * IEventListener, with 4001 (service bound) once the listener is registered.
 */
public class PlayerClient {
    public static final int EVENT_ID_SERVICE_BOUND = 4001;

    private static PlayerClient sInstance;

    private Context mContext;
    private IEventListener mListener;
    private CastSession mSession;
    private MediaConfig mMediaConfig = new MediaConfig(1920, 1080);
    private boolean mStarted;

    public static synchronized PlayerClient getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerClient();
        }
        return sInstance;
    }

    public synchronized boolean init(Context context) {
        mContext = context.getApplicationContext();
        return true;
    }

    /**
     * Registers the listener of the service's events and starts the receiver's session; the
     * listener gets 4001 when the service is ready.
     */
    public boolean registerCallback(IEventListener listener) {
        synchronized (this) {
            if (mContext == null) {
                return false;
            }
            mListener = listener;
            if (mSession == null) {
                mSession = new CastSession(mContext, listener);
            }
        }
        try {
            listener.onEvent(new Event(EVENT_ID_SERVICE_BOUND));
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }

    public synchronized boolean unregisterCallback(IEventListener listener) {
        if (mListener != listener) {
            return false;
        }
        mListener = null;
        return true;
    }

    /**
     * The video the sink asks senders for; its size also sizes the decoder.
     */
    public synchronized boolean setCapability(HiSightCapability capability) {
        if (capability == null) {
            return false;
        }
        mMediaConfig = new MediaConfig(capability.getVideoWidth(), capability.getVideoHeight());
        return true;
    }

    /**
     * Makes the TV visible to senders under the given name (or hides it).
     */
    public synchronized boolean setDiscoverable(boolean discoverable, String deviceName) {
        if (mSession == null) {
            return false;
        }
        if (!discoverable) {
            return mSession.setDiscoverable(false);
        }
        if (mStarted) {
            return mSession.setDiscoverable(true);
        }
        mStarted = mSession.start(deviceName, 0, "castplus");
        return mStarted;
    }

    public synchronized boolean setAuthMode(AuthInfo authInfo) {
        return mSession != null && authInfo != null && mSession.setAuthInfo(authInfo);
    }

    public synchronized boolean setConnectRequestChooseResult(ConnectRequestChoice choice) {
        return mSession != null && choice != null && mSession.setConnectRequestChooseResult(choice.getChoice());
    }

    public synchronized boolean setHiSightSurface(Surface surface) {
        if (mSession == null) {
            return false;
        }
        mSession.setSurface(surface, mMediaConfig);
        return true;
    }

    public synchronized boolean play() {
        return mSession != null && mSession.play();
    }

    public synchronized boolean pause() {
        if (mSession == null) {
            return false;
        }
        mSession.pause();
        return true;
    }

    public synchronized boolean disconnectDevice(ProjectionDevice device) {
        return mSession != null && device != null && mSession.disconnectDevice(device.getDeviceId());
    }

    public synchronized boolean getIsSupportRemoteCtrl() {
        return mSession != null && mSession.isRemoteCtrlSupported();
    }

    public synchronized boolean sendKeyEvent(KeyEvent event) {
        return mSession != null && event != null && mSession.sendRemoteCtrlEvent(new RemoteCtrlKeyEvent(event));
    }

    public synchronized boolean sendMotionEvent(MotionEvent event) {
        return mSession != null && event != null && mSession.sendRemoteCtrlEvent(new RemoteCtrlMotionEvent(event));
    }

    /**
     * The size and offset of the view the video is shown in, for mapping touches into the video.
     */
    public synchronized boolean setSinkPlayerParameters(int width, int height, int offsetX, int offsetY) {
        if (mSession == null) {
            return false;
        }
        mSession.setInputRegion(offsetX, offsetY, width, height);
        return true;
    }

    /**
     * Ends any cast, hides the TV and drops the session.
     */
    public synchronized void release() {
        if (mSession != null) {
            mSession.release();
            mSession = null;
        }
        mListener = null;
        mStarted = false;
    }
}

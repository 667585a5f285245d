package com.huawei.hisight.hisight;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.view.Surface;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.DisplayInfo;
import com.huawei.castpluskit.Event;
import com.huawei.castpluskit.IEventListener;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.castpluskit.RemoteCtrlEvent;
import com.huawei.connection.implement.NearFieldManagerImpl;
import com.huawei.connection.nearby.DeviceInfo;
import com.huawei.connection.nearby.NearbyCallback;
import com.huawei.connection.nearby.NearbyNetworkInfo;
import com.huawei.connection.nearby.ServiceFilter;
import com.huawei.hisight.hisight.connection.ConnectionListener;
import com.huawei.hisight.hisight.connection.ConnectionManager;
import com.huawei.hisight.hisight.crypto.CipherSelector;
import com.huawei.hisight.hisight.device.capability.RemoteCapability;
import com.huawei.hisight.hisight.media.MediaConfig;
import com.huawei.hisight.hisight.media.ReceiverListener;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.hisight.media.decoder.audio.AudioDecoder;
import com.huawei.hisight.hisight.media.decoder.render.ClockSource;
import com.huawei.hisight.hisight.media.decoder.render.DecoderConfig;
import com.huawei.hisight.hisight.media.decoder.render.VideoNormalDecoder;
import com.huawei.hisight.hisight.media.receiver.TcpReceiver;
import com.huawei.hisight.hisight.remote.RemoteController;
import com.huawei.hisight.hisight.remote.RemoteListener;
import com.huawei.hisight.util.HiLog;

import java.util.Arrays;
import java.util.List;

/**
 * One Cast+ receiver: it makes the TV discoverable through the nearby layer, feeds the nearby data
 * to ConnectionManager, and once a sender is authenticated and its media port is known it joins the
 * media receiver, the decoders and the remote-control back channel. Results go to the
 * IEventListener as Cast+ events: PIN to show (4010 with DisplayInfo), confirmation request (4014),
 * PIN no longer needed (4011), show the player (4012), first frame rendered (4009), device
 * disconnected (4004).
 * <p>
 * The sender listens for the media stream on the port it sent in its consult message, and for the
 * remote-control channel on the next port; the TV connects out to both.
 */
public class CastSession implements ConnectionListener {
    private static final String TAG = "HiSight-CastSession";
    public static final String MODULE_NAME = "CastPlusDiscoveryModule";
    public static final int EVENT_DEVICE_DISCONNECTED = 4004;
    public static final int EVENT_START_RENDERING = 4009;
    public static final int EVENT_PIN_SHOW = 4010;
    public static final int EVENT_PIN_SHOW_FINISH = 4011;
    public static final int EVENT_SHOW_PLAY = 4012;
    public static final int EVENT_CONFIRMATION_REQUEST = 4014;

    private final Context context;
    private final IEventListener eventListener;
    private final Handler handler;
    private final NearbyCallback nearbyCallback = new NearbyCallback() {
        @Override
        public String onCommonCallback(String data) {
            return "";
        }

        @Override
        public void onDataReceived(String peerDevice, int key, byte[] data, int len, String selfDevice) {
            ConnectionManager.getInstance().onReceiveData(peerDevice, Arrays.copyOf(data, len));
        }

        @Override
        public void onConnectStateChanged(String deviceInfo) {
            ConnectionManager.getInstance().handleStateChange(deviceInfo);
        }

        @Override
        public void onDeviceListChanged(List<DeviceInfo> deviceList) {
        }

        @Override
        public void onSendStateUpdated(String sendInfo) {
        }
    };

    private final ReceiverListener receiverListener = new ReceiverListener() {
        @Override
        public void onConnected() {
            HiLog.info(TAG, "media connected");
        }

        @Override
        public void onConnectFailed() {
            HiLog.error(TAG, "media connect failed");
            endSession(true, false);
        }

        @Override
        public void onReceiveError() {
            HiLog.error(TAG, "media receive error");
            endSession(true, false);
        }

        @Override
        public void onStopped() {
            HiLog.info(TAG, "media stopped");
        }
    };

    private final RemoteListener remoteListener = new RemoteListener() {
        @Override
        public void onConnected() {
            remoteCtrlSupported = true;
        }

        @Override
        public void onConnectFailed() {
            remoteCtrlSupported = false;
        }

        @Override
        public void onDisconnected() {
            remoteCtrlSupported = false;
        }

        @Override
        public void onError() {
            remoteCtrlSupported = false;
        }
    };

    private ProjectionDevice device;
    private MediaSource mediaSource;
    private TcpReceiver receiver;
    private RemoteController remoteController;
    private VideoNormalDecoder videoDecoder;
    private AudioDecoder audioDecoder;
    private Surface surface;
    private MediaConfig mediaConfig = new MediaConfig(1920, 1080);
    private volatile int sessionId = 0;
    private boolean playing = false;
    private volatile boolean remoteCtrlSupported = false;

    public CastSession(Context context, IEventListener eventListener) {
        this.context = context;
        this.eventListener = eventListener;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Sets up the connection layer under this TV's name and makes the TV discoverable.
     *
     * @param sinkName    the name senders see and the PIN of trigger type 1 derives from
     * @param triggerType how senders start a cast (0-3, see ConnectionManager)
     * @param productId   product id sent in the handshake
     * @return whether the TV is discoverable
     */
    public synchronized boolean start(String sinkName, int triggerType, String productId) {
        NearFieldManagerImpl nearby = NearFieldManagerImpl.getInstance();
        nearby.init(context);
        nearby.setLocalIp(NearbyNetworkInfo.getInstance().resolveAddress(), 0);
        String sinkId = nearby.getDeviceUdid(context);
        nearby.setUdid(sinkId);
        ConnectionManager.getInstance().init(context, this);
        ConnectionManager.getInstance().setConnectionParams(sinkId, sinkName, triggerType, productId);
        return setDiscoverable(true);
    }

    public boolean setDiscoverable(boolean discoverable) {
        NearFieldManagerImpl nearby = NearFieldManagerImpl.getInstance();
        if (discoverable) {
            return nearby.registerFilteredModule(MODULE_NAME, new ServiceFilter("castPlus"), nearbyCallback);
        }
        return nearby.unregisterModule(MODULE_NAME);
    }

    public boolean setAuthInfo(AuthInfo authInfo) {
        return ConnectionManager.getInstance().setAuthInfo(authInfo);
    }

    /**
     * The user's answer to a PIN or confirmation request: 2 connect and trust, 1 connect once,
     * 0 refuse.
     */
    public boolean setConnectRequestChooseResult(int choice) {
        return ConnectionManager.getInstance().notifyPinConfirmationChoice(choice);
    }

    /**
     * The surface the mirrored video is shown on (null when it is gone), and the video size.
     */
    public synchronized void setSurface(Surface surface, MediaConfig config) {
        this.surface = surface;
        if (config != null) {
            this.mediaConfig = config;
        }
        if (surface == null) {
            stopDecoders();
        } else if (playing) {
            startDecoders();
        }
    }

    /**
     * Starts (or resumes) showing the connected sender's stream.
     */
    public synchronized boolean play() {
        if (receiver == null) {
            return false;
        }
        playing = true;
        receiver.play();
        return surface == null || startDecoders();
    }

    public synchronized void pause() {
        playing = false;
        stopDecoders();
    }

    public boolean isRemoteCtrlSupported() {
        return remoteCtrlSupported;
    }

    /**
     * Queues a key, touch or other input for the sender; false if the back channel is not up or
     * the sender does not take that kind of event.
     */
    public synchronized boolean sendRemoteCtrlEvent(RemoteCtrlEvent event) {
        return remoteController != null && event != null && remoteController.addInputEventInQueue(event);
    }

    /**
     * The region of the view the video fills, for mapping touches into the video.
     */
    public synchronized void setInputRegion(int offsetX, int offsetY, int width, int height) {
        if (remoteController != null) {
            remoteController.setInputRegion(offsetX, offsetY, width, height);
        }
    }

    public ProjectionDevice getProjectionDevice() {
        return device;
    }

    /**
     * Ends the cast of the given sender (its UDID or SN).
     */
    public boolean disconnectDevice(String deviceId) {
        ProjectionDevice current = device;
        if (current == null || !current.getDeviceId().equals(deviceId)) {
            return false;
        }
        endSession(true, false);
        return true;
    }

    /**
     * Hands an engine event to the listener; the decoder sends 4009 through here.
     */
    public void notifyEvent(int sessionId, Event event) {
        if (sessionId != this.sessionId) {
            return;
        }
        try {
            eventListener.onEvent(event);
        } catch (RemoteException e) {
            HiLog.error(TAG, "notifyEvent failed");
        }
    }

    /**
     * Stops the cast and hides the TV.
     */
    public void release() {
        ProjectionDevice current = device;
        if (current != null) {
            disconnectDevice(current.getDeviceId());
        }
        setDiscoverable(false);
        handler.getLooper().quitSafely();
    }

    @Override
    public void onConnectionResult(int result, ProjectionDevice projectionDevice, String pin) {
        HiLog.info(TAG, "onConnectionResult " + result);
        switch (result) {
            case 7:
            case 13:
                notifyDisplay(EVENT_PIN_SHOW, new DisplayInfo(projectionDevice, pin, 0));
                break;
            case 6:
                notifyDisplay(EVENT_CONFIRMATION_REQUEST, new DisplayInfo(projectionDevice, null, 0));
                break;
            case 0:
                startSession(projectionDevice);
                break;
            case 10:
            case 11:
                // The failure limit ends the attempt; the sender has to start a new one.
                notifyDisplay(EVENT_PIN_SHOW_FINISH, new DisplayInfo(projectionDevice, null, 0));
                if (projectionDevice != null) {
                    ConnectionManager.getInstance().disconnectDevice(projectionDevice.getDeviceId());
                }
                break;
            case 9:
                endSession(false, true);
                break;
            default:
                break;
        }
    }

    private synchronized void startSession(ProjectionDevice projectionDevice) {
        device = projectionDevice;
        sessionId++;
        notifyDisplay(EVENT_PIN_SHOW_FINISH, new DisplayInfo(projectionDevice, null, 0));
        mediaSource = new MediaSource();
        receiver = new TcpReceiver(mediaSource, receiverListener, CipherSelector.ALGORITHM_AES_CTR,
                projectionDevice.getSessionKey(), handler, false);
        receiver.setDeviceType(projectionDevice.getDeviceType());
        receiver.setupSink(projectionDevice.getLocalIpAddress(), projectionDevice.getRemoteIpAddress(),
                projectionDevice.getSocketPort());
        remoteController = new RemoteController(remoteListener);
        RemoteCapability capability = new RemoteCapability(projectionDevice.getDeviceType(), null);
        remoteController.applyCapability(capability);
        remoteController.start2(projectionDevice, mediaConfig, projectionDevice.getSocketPort() + 1, capability);
        notifyDisplay(EVENT_SHOW_PLAY, new DisplayInfo(projectionDevice, null, 0));
    }

    /**
     * Tears down media and back channel once and reports 4004; later calls find nothing to do
     * unless alwaysNotify (a disconnect during authentication). Runs on the session's thread, as
     * receiver and controller callbacks may call it from their own threads.
     *
     * @param disconnectManager whether ConnectionManager still has to be told
     * @param alwaysNotify      report 4004 even when no cast was running
     */
    private void endSession(final boolean disconnectManager, final boolean alwaysNotify) {
        final int endingSessionId = sessionId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProjectionDevice ended;
                synchronized (CastSession.this) {
                    if (sessionId != endingSessionId) {
                        return;
                    }
                    ended = device;
                    if (ended == null && !alwaysNotify) {
                        return;
                    }
                    device = null;
                    playing = false;
                    remoteCtrlSupported = false;
                    stopDecoders();
                    if (receiver != null) {
                        receiver.stopReceiver();
                        receiver.releaseReceiver();
                        receiver = null;
                    }
                    if (remoteController != null) {
                        remoteController.stop();
                        remoteController = null;
                    }
                }
                if (disconnectManager && ended != null) {
                    ConnectionManager.getInstance().disconnectDevice(ended.getDeviceId());
                }
                try {
                    eventListener.onEvent(new Event(EVENT_DEVICE_DISCONNECTED));
                } catch (RemoteException e) {
                    HiLog.error(TAG, "notify disconnect failed");
                }
            }
        });
    }

    private boolean startDecoders() {
        if (videoDecoder != null || mediaSource == null) {
            return videoDecoder != null;
        }
        videoDecoder = new VideoNormalDecoder(mediaSource, new ClockSource(),
                new DecoderConfig(context, "video/avc", 100000L, 200000L, true), sessionId, this);
        if (!videoDecoder.configure(surface, mediaConfig, 0) || !videoDecoder.startDecode()) {
            HiLog.error(TAG, "video decoder failed to start");
            videoDecoder.stopDecode();
            videoDecoder = null;
            return false;
        }
        audioDecoder = new AudioDecoder(context, mediaSource);
        if (audioDecoder.prepare()) {
            audioDecoder.start();
        } else {
            HiLog.warn(TAG, "no audio decoder, video only");
            audioDecoder = null;
        }
        return true;
    }

    private void stopDecoders() {
        if (videoDecoder != null) {
            videoDecoder.stopDecode();
            videoDecoder = null;
        }
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder = null;
        }
    }

    private void notifyDisplay(int eventId, DisplayInfo info) {
        try {
            eventListener.onDisplayEvent(eventId, info);
        } catch (RemoteException e) {
            HiLog.error(TAG, "onDisplayEvent failed");
        }
    }
}

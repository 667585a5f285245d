/*
 * Runs the sink side of a connection handshake with a peer device as a lazily created singleton. A
 * state-change JSON event with state 0 opens an authentication session for one device, and any
 * other state ends it. Each incoming frame is a JSON envelope of version, operType and data.
 * operType 1 sets up the handshake, 2 forwards HiChain authentication data, and 3 delivers the
 * encrypted socket port that completes the connection. Every reply is built in the same envelope
 * and posted to a background ConnectionHandler, which calls sendResponseData. The expected order
 * is init, setConnectionParams, the state event, handshake, HiChain data, saveDeviceAuth and then
 * consult data. Results go to ConnectionListener.onConnectionResult, and some codes are also
 * echoed to the peer as operType 3 consult messages.
 */
package com.huawei.hisight.hisight.connection;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.castpluskit.AuthInfo;
import com.huawei.castpluskit.ProjectionDevice;
import com.huawei.connection.nearby.NearbyConnection;
import com.huawei.connection.nearby.SendDataPara;
import com.huawei.hisight.util.HiLog;
import com.huawei.hisight.util.PortUtil;
import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.CipherSelector;
import com.huawei.hisight.security.HiChainAuthControl;
import com.huawei.hisight.security.PinCodeProducer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接管理类
 */
public class ConnectionManager {
    /**
     * Created on the first getInstance call. handleStateChange goes through getInstance, which
     * returns this same object.
     */
    private static ConnectionManager instance;

    /**
     * Shared by every caller and created once by getCipher. The type passed on that first call
     * fixes the algorithm for all later calls.
     */
    private static Cipher cipher;

    /**
     * 连接回调接口
     */
    private ConnectionListener listener;

    /**
     * 连接着的设备
     */
    private ProjectionDevice device;

    /**
     * 授权信息
     */
    private AuthInfo authInfo;

    /**
     * 连接的设备id
     */
    private String deviceId;

    /**
     * sinkId
     */
    private String sinkId = "";

    /**
     * productId
     */
    private String productId = null;

    /**
     * sinkName
     */
    private String sinkName;

    /**
     * PIN码
     */
    private String pin;

    /**
     * 连接状态
     */
    private int deviceState;

    /**
     * 授权模式
     */
    private int authMode;

    /**
     * 是否连接中
     */
    private boolean connected;

    /**
     * 连接成功后是否保存设备，true：保存到设备列表，false: 不保存设备列表
     */
    private boolean needSave;

    /**
     * 上下文
     */
    private WeakReference<Context> contextRef;

    /**
     * handler 对象
     */
    private ConnectionHandler handler;

    /**
     * 设备鉴权失败重试记录，key为设备id，value为重试次数和最近一次鉴权失败时间
     */
    private HashMap<String, Pair<Integer, Long>> retryRecords =
            new HashMap<String, Pair<Integer, Long>>();

    /**
     * 记录重试次数
     */
    private int authRetryCount = 0;

    /**
     * 首次连接sink标志位
     */
    private boolean virginSink = false;

    /**
     * 生成PIN码的盐值
     */
    private String salt;

    /**
     * source端触发方式
     */
    private int triggerType;

    /**
     * 连接双方一致的触发方式
     */
    private int bothTriggerType;

    /**
     * 构造函数
     */
    private ConnectionManager() {
        // The background thread's looper backs ConnectionHandler. Every reply posted through
        // sendMessage is therefore sent off the caller's thread.
        HiLog.info("HiSight-ConnectionManager", "start ConnectionManager");
        HandlerThread handlerThread = new HandlerThread("HiSight-ConnectionManager",
                Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new ConnectionHandler(handlerThread.getLooper());
    }

    /**
     * 获取连接管理类单例对象
     *
     * @return ConnectionManager
     */
    public static synchronized ConnectionManager getInstance() {
        // Synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * ConnectionManager初始化
     *
     * @param context            上下文
     * @param connectionListener 连接结果回调接口
     */
    public final void init(Context context, ConnectionListener connectionListener) {
        // The null check only logs and does not stop. With a null context, getSecurityDir and
        // getApplicationInfo later return null. With a null listener, notifyResult skips the
        // callback.
        if (context == null || connectionListener == null) {
            HiLog.error("HiSight-ConnectionManager", "context or connectionListener is null");
        }
        this.listener = connectionListener;
        // State 3 is the only state checkConnection accepts. authMode 0 makes getAuthMode fall
        // back to authInfo, which defaults to mode 1 here.
        deviceState = 3;
        needSave = true;
        authMode = 0;
        contextRef = new WeakReference<Context>(context);
        authInfo = new AuthInfo(1);
    }

    /**
     * 连接状态变化，建立或断开连接
     *
     * @param jsonPara 事件json
     */
    public void handleStateChange(String jsonPara) {
        if (TextUtils.isEmpty(jsonPara)) {
            HiLog.error("HiSight-ConnectionManager", "handleStateChange, para is null");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonPara);
        } catch (JSONException exception) {
            HiLog.error("HiSight-ConnectionManager", "handleStateChange, construct jsonPara failed");
            return;
        }
        // A missing state reads as -1. Only 0 opens a session, so {"deviceId":"x","state":1} and a
        // missing state both go to checkDisconnection.
        String deviceId = jsonObject.optString("deviceId");
        int connectionState = jsonObject.optInt("state", -1);
        if (connectionState == 0) {
            getInstance().checkConnection(deviceId);
        } else {
            getInstance().checkDisconnection(deviceId);
        }
    }

    /**
     * 收到连接请求，尝试认证连接
     *
     * @param jsonObject jsonObject
     */
    private void checkConnection(String jsonObject) {
        // A second device arriving while a session is busy is ignored here. If it sends a
        // handshake, handleHandshakeData rejects it.
        if (deviceState != 3) {
            HiLog.warn("HiSight-ConnectionManager", "checkConnection, device is busy");
            return;
        }
        HiLog.info("HiSight-ConnectionManager", "checkConnection, set device to busy");
        // State 4 marks the session busy, and the per-session counters and flags are reset. The
        // stored deviceId is the raw id text, which parseDeviceId later turns into a UDID or SN.
        deviceState = 4;
        connected = false;
        authRetryCount = 0;
        authMode = 0;
        deviceId = jsonObject;
        needSave = true;
    }

    /**
     * 连接断开
     *
     * @param jsonObject jsonObject
     */
    private void checkDisconnection(String jsonObject) {
        // Nothing is done if no session has ever started (deviceId still empty) or if the event
        // carries no id.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(jsonObject)) {
            HiLog.error("HiSight-ConnectionManager", "checkDisconnection, jsonObject is null");
            return;
        }
        // 断开的设备不是正在认证的设备，通知该设备断开
        if (!deviceId.equals(jsonObject)) {
            // Only that other device gets a consult message with result 9. The current session is
            // left untouched.
            notifyConsultResult(jsonObject, 9);
            return;
        }
        // 连接成功时断开，不用再发断开通知
        if (connected) {
            HiLog.warn("HiSight-ConnectionManager", "checkDisconnection, it is already connected");
            return;
        }
        HiLog.info("HiSight-ConnectionManager", "checkDisconnection, disconnect device");
        // 认证中断开连接
        notifyResult(9);
    }

    /**
     * 收到数据，处理失败时检查连接是否断开
     *
     * @param deviceId 连接id
     * @param data     数据
     */
    public void onReceiveData(String deviceId, byte[] data) {
        // Any handling failure, including a malformed frame, is treated as a possible disconnect.
        // If the frame came from the session's device before it connected, checkDisconnection ends
        // the session through notifyResult(9).
        if (!handleReceiveData(deviceId, data)) {
            HiLog.error("HiSight-ConnectionManager", "handleReceiveData failed");
            checkDisconnection(deviceId);
        }
    }

    /**
     * 收到handshake请求
     *
     * @param deviceId 连接id
     * @param data    数据
     * @return 处理handshake是否成功
     */
    private boolean handleReceiveData(String deviceId, byte[] data) {
        String errorMsg;
        // The frame must be a UTF-8 JSON object whose "data" member is itself a string. For
        // operTypes 1 and 3 that string holds further JSON.
        JSONObject receivedJson = convertJsonObject(data);
        if (receivedJson == null) {
            errorMsg = "handleReceiveData failed, invalid data";
            HiLog.error("HiSight-ConnectionManager", errorMsg);
            return false;
        }
        // A missing operType reads as 0 and falls into the unhandled branch, which returns false.
        int operTypeInt = receivedJson.optInt("operType");
        HiLog.info("HiSight-ConnectionManager", "handleReceiveData, version: "
                + receivedJson.optString("version") + ", operType: " + operTypeInt);
        String dataStr = receivedJson.optString("data");
        if (operTypeInt == 1) {
            return handleHandshakeData(deviceId, dataStr);
        } else if (operTypeInt == 2) {
            // The payload is passed through unchanged after switching the HiChain instance to the
            // current mode. Mode 2 supplies the AuthInfo auth code and other modes supply the
            // generated pin. The session's parsed id is used, not this frame's deviceId.
            byte[] dataArry = dataStr.getBytes(StandardCharsets.UTF_8);
            // 根据授权模式切换hichain实例
            HiChainAuthControl.getInstance().updateHiChainInstance(getAuthMode());
            HiChainAuthControl.getInstance()
                    .receiveData(dataArry, sinkId, parseDeviceId(this.deviceId),
                            getAuthMode() == 2
                                    ? authInfo.getAuthCode() : pin);
            // Returns true whatever receiveData does, so this frame never triggers
            // checkDisconnection.
            return true;
        } else if (operTypeInt == 3) {
            // operType 3 carries the encrypted socket port. It succeeds only after a session key
            // exists.
            return handleConsultData(dataStr);
        } else {
            errorMsg = "handleReceiveData failed, unhandled operType:" + operTypeInt;
            HiLog.error("HiSight-ConnectionManager", errorMsg);
            return false;
        }
    }

    /**
     * 收到socket数据透传
     *
     * @param data 数据
     */
    public void passthroughData(String data) {
        // A null payload ends the session with result 9. Any other payload is wrapped as an
        // operType 2 reply to the session device.
        if (data == null) {
            HiLog.error("HiSight-ConnectionManager", "passthroughData is null");
            notifyResult(9);
            return;
        }
        sendMessage(buildSendPara(deviceId, buildResponse(2, data)));
    }

    /**
     * handshake认证失败，停止认证并断开连接
     */
    public void reportAuthFail() {
        // In mode 1 the count is in memory per session and is reset by checkConnection,
        // disconnectDevice and a successful result 0. The first and second failures give result 1,
        // and the third gives result 10.
        int authMode = getAuthMode();
        if (authMode == 1) {
            authRetryCount++;
            if (authRetryCount < 3) {
                notifyResult(1);
            } else {
                notifyResult(10);
            }
        } else if (authMode == 2) {
            // In mode 2 the count is kept per device with the time of the last failure and
            // survives across sessions. Failures one to four give result 2, and the fifth gives
            // 11. After that, checkRetryLimit blocks handshakes for 60 s.
            int pwdCount = 0;
            Pair<Integer, Long> recordPair = retryRecords.get(this.deviceId);
            if (recordPair != null) {
                pwdCount = recordPair.first.intValue();
            }
            pwdCount++;
            HiLog.info("HiSight-ConnectionManager", "pwd retry count: " + pwdCount);
            retryRecords.put(this.deviceId, new Pair<Integer, Long>(pwdCount,
                    System.currentTimeMillis()));
            if (pwdCount < 5) {
                notifyResult(2);
            } else {
                notifyResult(11);
            }
        } else {
            HiLog.error("HiSight-ConnectionManager", "reportAuthFail failed, unknown authMode:" + authMode);
        }
    }

    /**
     * 获取当前handshake认证模式
     *
     * @return 授权模式
     */
    public int getAuthMode() {
        // The mode fixed during the handshake wins. While it is 0, meaning not yet fixed, the mode
        // comes from the current AuthInfo.
        if (authMode == 1 || authMode == 2) {
            return authMode;
        }
        return authInfo.getAuthMode();
    }

    /**
     * 获取HiChain路径
     *
     * @return File
     */
    public File getSecurityDir() {
        // Returns null once the weakly held Context has been collected.
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return context.getDir("security", Context.MODE_PRIVATE);
    }

    /**
     * 设置sink端连接参数
     *
     * @param sinkId          sink端id
     * @param defaultSinkName sink端设备名
     * @param modeType        触发方式
     * @param productId       产品id
     */
    public void setConnectionParams(String sinkId, String defaultSinkName, int modeType,
                                    String productId) {
        // An empty sinkId, or one longer than 64 chars, clears the stored sinkId and returns at
        // once. The other parameters keep their earlier values.
        if (TextUtils.isEmpty(sinkId) || sinkId.length() > 64) {
            HiLog.error("HiSight-ConnectionManager", "mSinkId is empty or too long");
            this.sinkId = "";
            return;
        }
        this.productId = productId;
        this.sinkId = sinkId;
        this.sinkName = defaultSinkName;
        this.triggerType = modeType;
        // For trigger type 2 a pin is produced up front. It is handed to the listener with result
        // 13, because notifyResult attaches this.pin for that code.
        if (modeType == 2) {
            this.pin = PinCodeProducer.produceAuthCode();
            notifyResult(13);
        }
        // The value from DeviceListManager.init is sent once in the next consult message and then
        // cleared by notifyConsultResult.
        virginSink = DeviceListManager.getInstance().init();
        // The current AuthInfo is re-applied so that, now that sinkId is set, the HiChain instance
        // matches its mode.
        setAuthInfo(authInfo);
    }

    /**
     * 设置应用授权模式
     *
     * @param authInfo 授权信息
     * @return 是否处理授权模式成功
     */
    public boolean setAuthInfo(AuthInfo authInfo) {
        String errorMsg;
        if (authInfo == null) {
            errorMsg = "authInfo is null";
        } else if (deviceState == 4 && !connected) {
            errorMsg = "modify mode is not allowed in the connecting state";
        } else {
            int inputAuthMode = authInfo.getAuthMode();
            // && binds tighter than ||. Mode 1 is always accepted, and mode 2 only with a
            // non-empty auth code.
            if (inputAuthMode == 1
                    || inputAuthMode == 2
                            && !TextUtils.isEmpty(authInfo.getAuthCode())) {
                this.authInfo = authInfo;
                // Without a sinkId the AuthInfo is still stored and true returned, but the HiChain
                // instance is updated only when setConnectionParams later calls this again.
                if (TextUtils.isEmpty(sinkId)) {
                    HiLog.warn("HiSight-ConnectionManager", "mSinkId is empty");
                    return true;
                }
                HiLog.info("HiSight-ConnectionManager", "setAuthInfo, authMode: " + inputAuthMode);
                HiChainAuthControl.getInstance().updateHiChainInstance(inputAuthMode);
                // PIN码方式、切换认证码移除设备列表
                if (inputAuthMode == 2
                        && authInfo.getIsAuthCodeChanged()
                        && !DeviceListManager.getInstance().removeDevicesByMode(inputAuthMode)) {
                    // A failed removal is only logged, and the call still reports success.
                    HiLog.warn("HiSight-ConnectionManager", "remove device list failed");
                }
                return true;
            } else {
                errorMsg = "setAuthInfo failed, unknown authMode: "
                        + inputAuthMode + " or auth code is empty";
            }
        }
        HiLog.error("HiSight-ConnectionManager", errorMsg);
        return false;
    }

    /**
     * 发送数据
     *
     * @param data 数据
     * @return 发送是否成功
     */
    public boolean sendResponseData(Bundle data) {
        HiLog.info("HiSight-ConnectionManager", "sendResponseData");
        if (data == null) {
            HiLog.warn("HiSight-ConnectionManager", "response data is null!");
            return false;
        }
        // Reads the SendDataPara that sendMessage stored under the same key. Returns true only
        // when sendData returns 0.
        SendDataPara para = (SendDataPara) data.getParcelable("RESPONSE_DATA");
        int ret = NearbyConnection.getInstance().sendData(para);
        return ret == 0;
    }

    /**
     * 处理协商数据，解析socket端口
     *
     * @param deviceDetail 设备信息
     * @return 返回处理结果
     */
    private boolean handleConsultData(String deviceDetail) {
        String errorMsg = "handleConsultData failed, invalid data";
        JSONObject receivedJson;
        try {
            receivedJson = new JSONObject(deviceDetail);
        } catch (JSONException exception) {
            HiLog.error("HiSight-ConnectionManager", errorMsg);
            return false;
        }
        // A session key is set only by saveDeviceAuth. Without one the port cannot be decrypted,
        // so the frame fails and onReceiveData checks for disconnection.
        if (device == null || device.getSessionKey() == null) {
            HiLog.error("HiSight-ConnectionManager", "handleConsultData failed, device is not authenticated");
            return false;
        }
        // ISO_8859_1 maps each char 0–255 back to exactly one byte, so the ciphertext carried as a
        // string is recovered byte for byte. It is decrypted with algorithm 1 and the shared
        // cipher.
        byte[] decryptBytes = CipherSelector.decryptByAlgorithm(1,
                receivedJson.optString("port").getBytes(StandardCharsets.ISO_8859_1),
                device.getSessionKey(), getCipher(1));
        if (decryptBytes != null && decryptBytes.length != 0) {
            // A non-empty plaintext becomes the socket port, and result 0 marks the connection
            // complete.
            device.setSocketPort(PortUtil.bytesToPort(decryptBytes));
            notifyResult(0);
            return true;
        }
        errorMsg = "port is invalid";
        HiLog.error("HiSight-ConnectionManager", errorMsg);
        return false;
    }

    /**
     * 发送消息到子线程
     *
     * @param data 数据
     */
    private void sendMessage(Parcelable data) {
        // What 1 and the key "RESPONSE_DATA" must match ConnectionHandler's case 1 and
        // sendResponseData. If either changes, replies are dropped silently.
        Message msg = handler.obtainMessage(1);
        msg.getData().putParcelable("RESPONSE_DATA", data);
        msg.sendToTarget();
    }

    /**
     * 收到handshake，设置连接信息
     *
     * @param deviceId 连接id
     * @param data    包含设备信息的plaintext
     * @return 处理handshake是否成功
     */
    private boolean handleHandshakeData(String deviceId, String data) {
        String errorMsg;
        JSONObject receivedJson;
        try {
            receivedJson = new JSONObject(data);
        } catch (JSONException exception) {
            errorMsg = "handleHandshakeData failed, invalid data";
            HiLog.error("HiSight-ConnectionManager", errorMsg);
            return false;
        }
        // Kept so that a rejected handshake from a second device does not replace the session's
        // device.
        ProjectionDevice previousDevice = device;
        device = new ProjectionDevice(receivedJson.optString("deviceName"),
                parseDeviceId(deviceId), 7);
        // Uses the peer's currentTime if present, otherwise the local clock.
        device.setAuthTime(receivedJson.optLong("currentTime", System.currentTimeMillis()));
        device.setRemoteIpAddress(receivedJson.optString("deviceIp"));
        device.setLocalIpAddress(NearbyConnection.getInstance().getLocalIpAddress());
        JSONObject jsonObj = getHandshakeHeader();
        errorMsg = "handleHandshakeData failed, construct json response failed";
        try {
            // If busy with a different raw id, the reply carries handshakeResult 4 and result 4 is
            // notified. The previous device is then restored. Returning true keeps onReceiveData
            // from treating the rejection as a failure.
            if (deviceState == 4 && !deviceId.equals(this.deviceId)) {
                jsonObj.put("handshakeResult", deviceState);
                notifyResult(4);
                device = previousDevice;
                sendMessage(buildSendPara(deviceId, buildResponse(1, jsonObj.toString())));
                return true;
            }
            // 校验重试次数是否超限
            if (checkRetryLimit()) {
                // No reply is sent, because checkRetryLimit has already reported result 11.
                return true;
            }
            notifyResult(5);
            jsonObj.put("handshakeResult", 5);
            // The mode is fixed for this session here, so later AuthInfo changes do not switch it
            // mid-handshake.
            authMode = getAuthMode();
            int typeFromRequest = receivedJson.optInt("triggerType");
            int type = triggerType;
            // Matching trigger types of 1, 2 or 3 force mode 1 and record the shared type. Sink 2
            // with peer 2 gives mode 1 and type 2. Sink 2 with peer 1 gives type 0 and keeps the
            // earlier mode.
            if (typeFromRequest == type
                    && (type == 2 || type == 1 || type == 3)) {
                authMode = 1;
                bothTriggerType = type;
            } else {
                bothTriggerType = 0;
                type = 0;
            }
            // Shared type 2 clears needSave. saveDeviceAuth then deletes the trust relation
            // instead of adding the device to the list.
            if (type == 2) {
                needSave = false;
            }
            jsonObj.put("triggerType", type);
            // The HiChain instance is switched to the fixed mode before the reply announcing that
            // mode is sent.
            HiChainAuthControl.getInstance().updateHiChainInstance(getAuthMode());
            jsonObj.put("authMode", getAuthMode());
            return handleHandshakeByAuthMode(deviceId, receivedJson, jsonObj);
        } catch (JSONException exception) {
            HiLog.error("HiSight-ConnectionManager", errorMsg);
            return false;
        }
    }

    /**
     * 校验重试次数
     *
     * @return 是否超限
     */
    private boolean checkRetryLimit() {
        // Only mode 2 is rate limited. Devices with no record pass.
        if (getAuthMode() != 2) {
            return false;
        }
        Pair<Integer, Long> recordPair = retryRecords.get(deviceId);
        if (recordPair == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // A handshake passes with fewer than 5 failures or more than 60 s since the last one. An
        // expired record is removed so counting restarts. With 5 failures, the last at t, a
        // handshake at t+30 s is blocked, and one at t+61 s passes.
        if (recordPair.first < 5 || currentTime > recordPair.second + 60 * 1000) {
            if (currentTime > recordPair.second + 60 * 1000) {
                retryRecords.remove(deviceId);
            }
            return false;
        }
        HiLog.warn("HiSight-ConnectionManager", "handleHandshakeData, retry too frequently");
        notifyResult(11);
        return true;
    }

    /**
     * 根据不同的授权模式给回调函数赋值
     *
     * @param deviceId     连接id
     * @param responseJson 请求json数据
     * @param jsonObj      回复json数据
     * @return 处理成功与否
     */
    private boolean handleHandshakeByAuthMode(String deviceId, JSONObject responseJson,
                                              JSONObject jsonObj) {
        String msg;
        try {
            switch (getAuthMode()) {
                case 1:
                    // Trust counts only if the peer claims it and HiChain also trusts the
                    // session's parsed id. Both reply flags carry this combined value.
                    boolean isGenericTrusted = responseJson.optBoolean("isGenericTrusted");
                    boolean isConfirmed = isGenericTrusted && HiChainAuthControl.getInstance()
                            .isTrustPeer(parseDeviceId(this.deviceId));
                    HiLog.info("HiSight-ConnectionManager", "handleHandshakeByAuthMode, authMode:"
                            + getAuthMode() + ", isSourceTrusted:" + isGenericTrusted
                            + ", isBothTrusted:" + isConfirmed + isConfirmed
                            + ", bothTriggerType: " + bothTriggerType);
                    jsonObj.put("isGenericTrusted", isConfirmed);
                    jsonObj.put("isConfirmed", isConfirmed);
                    // The reply goes out before any pin is generated, so the peer learns the trust
                    // result first.
                    sendMessage(buildSendPara(deviceId, buildResponse(1,
                                    jsonObj.toString())));
                    // When trusted, no pin is needed. Otherwise a fresh code is produced. For
                    // shared type 1 with a sink name, the code becomes the salt, result 6 is
                    // notified, and the pin is derived from the name and salt. For type 0 or 3 the
                    // code is the pin and goes out with result 7. For type 2 the pin from
                    // setConnectionParams stays.
                    if (isConfirmed) {
                        HiChainAuthControl.getInstance().clearPinCode();
                    } else {
                        String code = PinCodeProducer.produceAuthCode();
                        if (bothTriggerType == 1 && !TextUtils.isEmpty(sinkName)) {
                            // 根据sink设备名和盐值生成PIN码
                            salt = code;
                            notifyResult(6);
                            pin = PinCodeProducer.generatePin(sinkName, salt);
                        } else if (bothTriggerType == 0
                                || bothTriggerType == 3) {
                            pin = code;
                            notifyResult(7);
                        }
                    }
                    return true;
                case 2:
                    // In mode 2, isConfirmed holds the peer's isPwdTrusted and isGenericTrusted
                    // holds the combined value. A negative result leads to result 8.
                    isConfirmed = responseJson.optBoolean("isPwdTrusted");
                    isGenericTrusted = isConfirmed && HiChainAuthControl.getInstance()
                            .isTrustPeer(parseDeviceId(this.deviceId));
                    HiLog.info("HiSight-ConnectionManager", "handleHandshakeByAuthMode, authMode:"
                            + getAuthMode() + ", isSourceTrusted:" + isConfirmed + ", isBothTrusted:"
                            + isGenericTrusted);
                    jsonObj.put("isPwdTrusted", isGenericTrusted);
                    sendMessage(buildSendPara(deviceId, buildResponse(1,
                                    jsonObj.toString())));
                    if (isGenericTrusted) {
                        HiChainAuthControl.getInstance().clearPinCode();
                    } else {
                        notifyResult(8);
                    }
                    return true;
                default:
                    // An unknown mode returns false, so onReceiveData runs checkDisconnection.
                    msg = "handleHandshakeByAuthMode, unhandled authMode:" + getAuthMode();
                    HiLog.warn("HiSight-ConnectionManager", msg);
                    return false;
            }
        } catch (JSONException exception) {
            msg = "handleHandshakeData failed, construct json response failed";
            HiLog.error("HiSight-ConnectionManager", msg);
            return false;
        }
    }

    /**
     * 通知连接结果
     *
     * @param result 连接结果
     */
    private void notifyResult(int result) {
        HiLog.info("HiSight-ConnectionManager", "notifyResult, result: " + result);
        // Only results 7 and 13 pass a pin to the listener. Every other code passes null.
        String pin = null;
        switch (result) {
            // Success clears the retry state for the current mode. It marks the session connected
            // so that checkDisconnection ignores a later disconnect of this device, and echoes 0
            // to the peer.
            case 0:
                if (getAuthMode() == 2) {
                    retryRecords.remove(deviceId);
                } else {
                    authRetryCount = 0;
                }
                connected = true;
                notifyConsultResult(deviceId, result);
                break;
            case 1:
            case 2:
            case 10:
            case 11:
                notifyConsultResult(deviceId, result);
                break;
            // Result 9 is not echoed here. disconnectDevice sends its own consult 9, but only when
            // the parsed id matches the session.
            case 9:
                disconnectDevice(parseDeviceId(deviceId));
                break;
            case 7:
            case 13:
                pin = this.pin;
                break;
            default:
                break;
        }
        // The listener is called for every code, after the side effects above. The device is
        // passed as currently stored, which is null before any handshake.
        if (listener != null) {
            listener.onConnectionResult(result, device, pin);
        }
    }

    /**
     * 同步连接结果，复合信息与连接结果
     *
     * @param deviceId 连接的设备id
     * @param result   连接结果
     */
    private void notifyConsultResult(String deviceId, int result) {
        // Sent as operType 3. virginSink is cleared after the first such message, so only that
        // message can carry true.
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("consultResult", result);
            jsonResult.put("isVirginSink", virginSink);
            sendMessage(buildSendPara(deviceId, buildResponse(3,
                            jsonResult.toString())));
            virginSink = false;
        } catch (JSONException exception) {
            HiLog.error("HiSight-ConnectionManager",
                    "notifyConsultResult failed, construct json response failed");
        }
    }

    /**
     * 构建发送数据
     *
     * @param deviceId 连接的设备id
     * @param data     数据
     * @return 发送数据实体类
     */
    private SendDataPara buildSendPara(String deviceId, byte[] data) {
        // The type and module name are fixed, and len follows the data array. buildResponse always
        // returns a non-null array.
        SendDataPara para = new SendDataPara();
        para.deviceId = deviceId;
        para.type = 1;
        para.data = data;
        para.len = data.length;
        para.moduleName = "CastPlusDiscoveryModule";
        return para;
    }

    /**
     * 断开sink连接
     *
     * @param deviceId 要断开的设备信息
     */
    public void disconnectDevice(String deviceId) {
        // The argument must already be in parsed form (UDID or SN), since it is compared with the
        // parsed session id, not the raw JSON.
        if (deviceId == null || !deviceId.equals(parseDeviceId(this.deviceId))) {
            HiLog.warn("HiSight-ConnectionManager", "deviceId is null or not current connected device");
            return;
        }
        HiLog.info("HiSight-ConnectionManager", "disconnectDevice");
        // Trigger type 2 gets a new pin for the next connection, reported with result 13.
        if (triggerType == 2) {
            pin = PinCodeProducer.produceAuthCode();
            notifyResult(13);
        }
        // The session returns to idle state 3 so checkConnection accepts the next device. deviceId
        // itself is kept.
        notifyConsultResult(this.deviceId, 9);
        deviceState = 3;
        connected = false;
        authRetryCount = 0;
        authMode = 0;
        needSave = true;
    }

    /**
     * 获取sinkId
     *
     * @return sink id
     */
    public String getSinkId() {
        return sinkId;
    }

    /**
     * 更新连接设备的sessionkey
     *
     * @param key sessionkey
     * @return 是否处理成功
     */
    public boolean saveDeviceAuth(byte[] key) {
        // Expects device to be set by an earlier handshake. Depending on needSave, the trust
        // relation is deleted or the device is added to the list, and that operation's result is
        // returned.
        if (key == null) {
            return false;
        }
        device.setSessionKey(key);
        device.setAuthMode(getAuthMode());
        if (!needSave) {
            HiLog.info("HiSight-ConnectionManager", "notifyResult, no need to save the user");
            return HiChainAuthControl.getInstance().deleteTrustPeer(parseDeviceId(this.deviceId));
        } else {
            return DeviceListManager.getInstance().addDevice(device);
        }
    }

    /**
     * 输入Pin码，处理hichain认证
     *
     * @param choice 用户选择
     * @return 处理pin码是否成功
     */
    public boolean notifyPinConfirmationChoice(int choice) {
        // Choice 1 means do not save and choice 2 means save, and both send the confirmation
        // reply. Choice 0 and unknown values end the session with result 9 and still return true.
        switch (choice) {
            case 1:
                needSave = false;
                if (!sendPinConfirmationResponse()) {
                    return false;
                }
                break;
            case 2:
                needSave = true;
                if (!sendPinConfirmationResponse()) {
                    return false;
                }
                break;
            case 0:
                // 用户选择断开连接
                notifyResult(9);
                break;
            default:
                HiLog.warn("HiSight-ConnectionManager",
                        "notifyPinConfirmationChoice, unknown choice:" + choice);
                notifyResult(9);
                break;
        }
        return true;
    }

    /**
     * 回复pin码消息
     *
     * @return 发送pin码是否成功
     */
    private boolean sendPinConfirmationResponse() {
        // The salt from a type 1 pin is sent once and then cleared. The remaining fields always
        // declare mode 1, confirmed and handshakeResult 5.
        JSONObject jsonObj = getHandshakeHeader();
        try {
            if (!TextUtils.isEmpty(salt)) {
                jsonObj.put("salt", salt);
                salt = null;
            }
            jsonObj.put("triggerType", bothTriggerType);
            jsonObj.put("handshakeResult", 5);
            jsonObj.put("authMode", 1);
            jsonObj.put("isGenericTrusted", false);
            jsonObj.put("isConfirmed", true);
            sendMessage(buildSendPara(deviceId, buildResponse(1, jsonObj.toString())));
        } catch (JSONException exception) {
            String errorMsg = "sendPinConfirmationResponse failed, json response form failed";
            HiLog.error("HiSight-ConnectionManager", errorMsg);
            return false;
        }
        return true;
    }

    /**
     * 获取加密算法实例，首次调用时创建
     *
     * @param type 算法类型
     * @return cipher 加密算法
     */
    private static synchronized Cipher getCipher(int type) {
        // Created lazily under the class lock. The type from the first call is kept for all later
        // callers.
        Cipher current = ConnectionManager.cipher;
        if (current == null) {
            current = AesCipherUtil.createCipher(type);
            ConnectionManager.cipher = current;
        }
        return current;
    }

    /**
     * 获取协议头
     *
     * @return Json结果集对象
     */
    private JSONObject getHandshakeHeader() {
        // JSON errors are only logged, so the caller may get a partly filled header.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productName", Build.PRODUCT);
            jsonObject.put("productId", productId);
            ApplicationInfo appInfo = getApplicationInfo();
            if (appInfo != null) {
                jsonObject.put("packageName", appInfo.packageName);
                if (appInfo.metaData != null) {
                    // A missing meta-data key yields an empty version string.
                    String versionName = appInfo.metaData.getString("castpluskitVersionName", "");
                    jsonObject.put("castpluskitVersionName", versionName);
                    HiLog.info("HiSight-ConnectionManager", "version: " + versionName);
                }
            }
        } catch (JSONException exception) {
            String logMsg = "getHandshakeHeader failed, build header error";
            HiLog.warn("HiSight-ConnectionManager", logMsg);
        }
        return jsonObject;
    }

    /**
     * 获取应用信息
     *
     * @return 应用信息
     */
    private ApplicationInfo getApplicationInfo() {
        Context context = contextRef.get();
        if (context == null) {
            HiLog.error("HiSight-ConnectionManager", "getApplicationInfo failed, context is null");
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }
            // GET_META_DATA is needed so that metaData is filled for the header.
            return packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            HiLog.error("HiSight-ConnectionManager", "getApplicationInfo failed, no such application");
            return null;
        }
    }

    /**
     * 构造response消息
     *
     * @param operType 请求类型
     * @param data     数据
     * @return 返回发送消息
     */
    private byte[] buildResponse(int operType, String data) {
        // Same envelope that handleReceiveData parses. On a JSON error, whatever was already put
        // is still encoded as UTF-8 and returned.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("version", "1.0");
            jsonObj.put("operType", operType);
            jsonObj.put("data", data);
        } catch (JSONException exception) {
            String errorMsg = "buildResponse failed, json response form failed";
            HiLog.error("HiSight-ConnectionManager", errorMsg);
        }
        HiLog.info("HiSight-ConnectionManager", "buildResponse, operType: " + operType);
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 将原始设备id字符串转换为预期的设备id字符串
     *
     * @param id 原始设备id信息
     * @return 转换后的设备id
     */
    private String parseDeviceId(String id) {
        // The raw id is JSON text. UDID is preferred and SN is the fallback. {"UDID":"u","SN":"s"}
        // gives "u", {"SN":"s"} gives "s", and invalid or empty input gives "".
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(id);
        } catch (JSONException exception) {
            HiLog.error("HiSight-ConnectionManager", "convertString, construct formatDeviceId failed");
            return "";
        }
        String deviceId = jsonObject.optString("UDID");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = jsonObject.optString("SN");
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
        }
        return deviceId;
    }

    /**
     * json转换
     *
     * @param info 字节数据
     * @return JSONObject
     */
    private JSONObject convertJsonObject(byte[] info) {
        if (info == null) {
            HiLog.error("HiSight-ConnectionManager", "convertJsonObject, data is null");
            return null;
        }
        // Returns null when the bytes are not a JSON object. handleReceiveData then rejects the
        // frame.
        String jsonData = new String(info, StandardCharsets.UTF_8);
        try {
            return new JSONObject(jsonData);
        } catch (JSONException exception) {
            HiLog.error("HiSight-ConnectionManager", "convertJsonObject, construct jsonData failed");
            return null;
        }
    }
}

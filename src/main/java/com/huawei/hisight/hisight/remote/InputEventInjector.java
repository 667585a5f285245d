package com.huawei.hisight.hisight.remote;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.huawei.castpluskit.IRemoteCtrlEventProcessor;
import com.huawei.castpluskit.RemoteCtrlInputMethodEvent;
import com.huawei.castpluskit.RemoteCtrlVirtualKeyEvent;
import com.huawei.castpluskit.RemoteCtrlWheelEvent;
import com.huawei.hisight.util.HiLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Encodes remote-control events for the back channel to the sender, and reads what the sender
 * sends back. Every packet, both ways, is
 * [category: 1 byte, 0 generic, 1 vendor][type: 1 byte][body length: 2 bytes, big-endian][body],
 * the types being RemoteController's generic (0-13) and vendor (0-7) event numbers. Bodies:
 * key down/up (3, 4): key code, meta state (int32 each); pointer events (0-2, 9-11): pointer
 * count (1 byte), then per pointer its id (1 byte), x and y (uint16, in video pixels); wheels
 * (12, 13): x, y (uint16), direction (1 byte), distance (int32); virtual keys (vendor 2-5): x, y
 * (uint16); input content (vendor 0): the text, UTF-8; input focus (vendor 1): focus state (1 byte).
 */
public class InputEventInjector {
    private static final String TAG = "HiSight-InputEventInjector";
    public static final int CATEGORY_GENERIC = 0;
    public static final int CATEGORY_VENDOR = 1;

    private static InputEventInjector instance;

    private final Map<Integer, Integer> inputOptions = new ConcurrentHashMap<>();
    private volatile IRemoteCtrlEventProcessor processor;
    private byte[] sessionKey;
    private String controlConfig;
    private int videoWidth;
    private int videoHeight;
    private int offsetX;
    private int offsetY;
    private int displayWidth;
    private int displayHeight;

    public static synchronized InputEventInjector getInstance() {
        if (instance == null) {
            instance = new InputEventInjector();
        }
        return instance;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setControlConfig(String controlConfig) {
        this.controlConfig = controlConfig;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * The part of the TV's view that shows the video; touch positions are mapped from it to video
     * pixels.
     */
    public void setInputRegion(int offsetX, int offsetY, int displayWidth, int displayHeight) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    public void setEventProcessor(IRemoteCtrlEventProcessor processor) {
        this.processor = processor;
    }

    public void setInputOption(int opcode, int value) {
        inputOptions.put(opcode, value);
    }

    public void release() {
        processor = null;
        sessionKey = null;
        inputOptions.clear();
    }

    public void sendKeyEvent(int deviceType, KeyEvent event, DataOutputStream os) throws IOException {
        int type = event.getAction() == KeyEvent.ACTION_DOWN ? 3 : 4;
        byte[] body = new byte[8];
        putInt(body, 0, event.getKeyCode());
        putInt(body, 4, event.getMetaState());
        write(os, CATEGORY_GENERIC, type, body);
    }

    public void sendMotionEvent(MotionEvent event, DataOutputStream os) throws IOException {
        int type;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                type = 1;
                break;
            default:
                type = 2;
                break;
        }
        int count = Math.min(event.getPointerCount(), 255);
        byte[] body = new byte[1 + 5 * count];
        body[0] = (byte) count;
        for (int i = 0; i < count; i++) {
            body[1 + 5 * i] = (byte) event.getPointerId(i);
            putShort(body, 2 + 5 * i, mapX(event.getX(i)));
            putShort(body, 4 + 5 * i, mapY(event.getY(i)));
        }
        write(os, CATEGORY_GENERIC, type, body);
    }

    public void sendVirtualKeyEvent(RemoteCtrlVirtualKeyEvent event, DataOutputStream os) throws IOException {
        byte[] body = new byte[4];
        putShort(body, 0, mapX(event.getX()));
        putShort(body, 2, mapY(event.getY()));
        write(os, CATEGORY_VENDOR, 2 + event.getAction(), body);
    }

    public void sendInputMethodEvent(RemoteCtrlInputMethodEvent event, DataOutputStream os) throws IOException {
        byte[] body;
        if (event.getInputType() == RemoteCtrlInputMethodEvent.INPUT_TYPE_CONTENT) {
            body = event.getInputContent() != null ? event.getInputContent() : new byte[0];
        } else {
            body = new byte[] {event.getFocusStat()};
        }
        write(os, CATEGORY_VENDOR, event.getInputType(), body);
    }

    public void sendWheelEvent(RemoteCtrlWheelEvent event, DataOutputStream os) throws IOException {
        byte[] body = new byte[9];
        putShort(body, 0, mapX(event.getCoordinateX()));
        putShort(body, 2, mapY(event.getCoordinateY()));
        body[4] = (byte) event.getWheelDirection();
        putInt(body, 5, event.getWheelDistance());
        write(os, CATEGORY_GENERIC, event.getWheelType() == 1 ? 12 : 13, body);
    }

    /**
     * Reads one packet from the sender and hands input-method packets to the event processor;
     * other packets are skipped.
     */
    public void readPacket(DataInputStream in) throws IOException {
        int category = in.readUnsignedByte();
        int type = in.readUnsignedByte();
        byte[] body = new byte[in.readUnsignedShort()];
        in.readFully(body);
        IRemoteCtrlEventProcessor current = processor;
        if (category != CATEGORY_VENDOR || type > 1 || current == null) {
            HiLog.debug(TAG, "readPacket, skipped " + category + "/" + type);
            return;
        }
        RemoteCtrlInputMethodEvent event = new RemoteCtrlInputMethodEvent(type);
        if (type == RemoteCtrlInputMethodEvent.INPUT_TYPE_CONTENT) {
            event.setInputContent(body);
        } else if (body.length > 0) {
            event.setFocusStat(body[0]);
        }
        current.processEvent(event);
    }

    private int mapX(double x) {
        if (displayWidth <= 0 || videoWidth <= 0) {
            return clamp(x);
        }
        return clamp((x - offsetX) * videoWidth / displayWidth);
    }

    private int mapY(double y) {
        if (displayHeight <= 0 || videoHeight <= 0) {
            return clamp(y);
        }
        return clamp((y - offsetY) * videoHeight / displayHeight);
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(0xFFFF, Math.round(value)));
    }

    private static void write(DataOutputStream os, int category, int type, byte[] body) throws IOException {
        if (os == null) {
            throw new IOException("no output stream");
        }
        synchronized (os) {
            os.writeByte(category);
            os.writeByte(type);
            os.writeShort(body.length);
            os.write(body);
            os.flush();
        }
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }

    private static void putShort(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 8);
        target[offset + 1] = (byte) value;
    }
}

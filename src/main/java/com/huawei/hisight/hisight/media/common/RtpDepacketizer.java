package com.huawei.hisight.hisight.media.common;

import android.os.Handler;
import android.os.SystemClock;

import com.huawei.hisight.hisight.crypto.AesCipherUtil;
import com.huawei.hisight.hisight.crypto.CipherSelector;
import com.huawei.hisight.hisight.media.ReceiverListener;
import com.huawei.hisight.util.HiLog;

import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Turns the frames a receiver reads into packets of its MediaSource. Each frame is one RTP packet:
 * a 12-byte header (version 2; payload type 96 for H.264 video, 97 for AAC-LC audio; a 90 kHz
 * timestamp) and the payload: one whole H.264 access unit in Annex-B form, or one raw AAC frame.
 * In mode CipherSelector.ALGORITHM_AES_CTR the payload is sent as IV(16) followed by
 * AES-128-CTR(payload) under the session key given as extraData. Frames before play() are dropped.
 */
public class RtpDepacketizer {
    private static final String TAG = "HiSight-M-RtpDepacketizer";
    public static final int RTP_HEADER_LENGTH = 12;
    public static final int PAYLOAD_TYPE_VIDEO = 96;
    public static final int PAYLOAD_TYPE_AUDIO = 97;

    private final MediaSource queue;
    private final ReceiverListener listener;
    private final int mode;
    private final byte[] key;
    private final Handler handler;
    private final boolean subStream;
    private final Cipher cipher;
    private int deviceType;
    private long latency;
    private volatile boolean playing = false;
    private volatile long lastRecvPacketTime = 0;
    private final long[] lastTimestamp = {-1, -1};
    private final long[] timestampBase = {0, 0};

    public RtpDepacketizer(MediaSource queue, ReceiverListener listener, int mode, byte[] extraData, Handler handler,
            boolean subStream) {
        this.queue = queue;
        this.listener = listener;
        this.mode = mode;
        this.key = extraData != null && extraData.length >= 16 ? Arrays.copyOf(extraData, 16) : null;
        this.handler = handler;
        this.subStream = subStream;
        this.cipher = mode == CipherSelector.ALGORITHM_AES_CTR ? AesCipherUtil.createCipher(mode) : null;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public void play() {
        playing = true;
    }

    public void release() {
        playing = false;
        queue.clear();
    }

    /**
     * SystemClock.uptimeMillis() of the last frame read, 0 before the first.
     */
    public long getLastRecvPacketTime() {
        return lastRecvPacketTime;
    }

    /**
     * @param frame  one frame as read
     * @param recvUs how long the frame took to read, in microseconds
     */
    public void processFrame(byte[] frame, long recvUs) {
        lastRecvPacketTime = SystemClock.uptimeMillis();
        if (!playing) {
            return;
        }
        if (frame == null || frame.length <= RTP_HEADER_LENGTH || (frame[0] & 0xC0) != 0x80) {
            HiLog.warn(TAG, "drop frame, not RTP");
            return;
        }
        int payloadType = frame[1] & 0x7F;
        if (payloadType != PAYLOAD_TYPE_VIDEO && payloadType != PAYLOAD_TYPE_AUDIO) {
            HiLog.warn(TAG, "drop frame, payload type " + payloadType);
            return;
        }
        boolean isAudio = payloadType == PAYLOAD_TYPE_AUDIO;
        long rtpTimestamp = ((frame[4] & 0xFFL) << 24) | ((frame[5] & 0xFFL) << 16) | ((frame[6] & 0xFFL) << 8)
                | (frame[7] & 0xFFL);
        byte[] payload = Arrays.copyOfRange(frame, RTP_HEADER_LENGTH, frame.length);
        if (cipher != null) {
            if (key == null) {
                HiLog.error(TAG, "drop frame, no session key");
                return;
            }
            synchronized (cipher) {
                payload = CipherSelector.decryptByAlgorithm(mode, payload, key, cipher);
            }
            if (payload.length == 0) {
                HiLog.error(TAG, "drop frame, decrypt failed");
                return;
            }
        }
        long timestampUs = extendTimestamp(isAudio ? 1 : 0, rtpTimestamp) * 100 / 9;
        long recvTimestamp = System.nanoTime() / 1000;
        if (isAudio) {
            queue.offer(new MediaPacket(payload, timestampUs, recvTimestamp, recvUs, true, 0), true);
            return;
        }
        boolean idr = false;
        boolean parameterSet = false;
        boolean slice = false;
        for (int i = 0; i + 3 < payload.length; i++) {
            if (payload[i] == 0 && payload[i + 1] == 0 && payload[i + 2] == 1) {
                int nalType = payload[i + 3] & 0x1F;
                idr |= nalType == 5;
                slice |= nalType == 1 || nalType == 5;
                parameterSet |= nalType == 7 || nalType == 8;
                i += 2;
            }
        }
        boolean keyFrame = idr || parameterSet;
        queue.offer(new MediaPacket(payload, timestampUs, recvTimestamp, recvUs, keyFrame,
                MediaPacket.flagsOf(idr, parameterSet && !slice)), false);
    }

    /**
     * Extends a 32-bit RTP timestamp across wrap-arounds.
     */
    private long extendTimestamp(int stream, long rtpTimestamp) {
        if (lastTimestamp[stream] >= 0 && rtpTimestamp < lastTimestamp[stream]
                && lastTimestamp[stream] - rtpTimestamp > 0x80000000L) {
            timestampBase[stream] += 0x100000000L;
        }
        lastTimestamp[stream] = rtpTimestamp;
        return timestampBase[stream] + rtpTimestamp;
    }
}

package com.huawei.hisight.hisight.media.common;

import android.media.MediaCodec;

/**
 * One audio frame or one video access unit taken out of the stream. Times are in microseconds:
 * timestamp is the presentation time, recvTimestamp the System.nanoTime() / 1000 of its arrival,
 * netDelayUs the time its frame took to read.
 */
public class MediaPacket {
    private final byte[] payloads;
    private final long timestamp;
    private final long recvTimestamp;
    private final long netDelayUs;
    private final boolean keyFrame;
    private final int bufferInfoFlag;

    public MediaPacket(byte[] payloads, long timestamp, long recvTimestamp, long netDelayUs, boolean keyFrame,
            int bufferInfoFlag) {
        this.payloads = payloads;
        this.timestamp = timestamp;
        this.recvTimestamp = recvTimestamp;
        this.netDelayUs = netDelayUs;
        this.keyFrame = keyFrame;
        this.bufferInfoFlag = bufferInfoFlag;
    }

    public byte[] getPayloads() {
        return payloads;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getRecvTimestamp() {
        return recvTimestamp;
    }

    public long getNetDelayUs() {
        return netDelayUs;
    }

    /**
     * Whether decoding can start here (an H.264 IDR picture, or parameter sets).
     */
    public boolean isKeyFrame() {
        return keyFrame;
    }

    /**
     * MediaCodec.BUFFER_FLAG_KEY_FRAME or BUFFER_FLAG_CODEC_CONFIG, or 0.
     */
    public int getBufferInfoFlag() {
        return bufferInfoFlag;
    }

    static int flagsOf(boolean keyFrame, boolean codecConfig) {
        return (keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0) | (codecConfig ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0);
    }
}

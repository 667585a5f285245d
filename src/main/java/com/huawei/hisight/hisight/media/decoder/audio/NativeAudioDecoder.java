package com.huawei.hisight.hisight.media.decoder.audio;

import com.huawei.hisight.hisight.media.common.MediaPacket;
import com.huawei.hisight.util.HiLog;

/**
 * Loads "native_codec_jni" once, when the class is first used, before any native method runs. If
 * the library is missing, loading the class fails with UnsatisfiedLinkError.
 */
class NativeAudioDecoder {
    static {
        System.loadLibrary("native_codec_jni");
    }

    public void setVideoLatency(long latency) {
        updateVideoLatency(latency);
    }

    private native void updateVideoLatency(long latency);

    /**
     * Native setup gets the "debug.hisight.performance" flag, which is false when the property is
     * not set.
     */
    public NativeAudioDecoder() {
        setup(HiLog.getBooleanProperty("debug.hisight.performance", false));
    }

    private native void setup(boolean performanceDebug);

    /**
     * Wraps the native player creation. The result is false when the native side fails, and
     * callers must then drop this instance.
     */
    public boolean createPlayer(int sampleRate, int channelCount, byte[] codecConfig) {
        return createStreamingMediaPlayer(sampleRate, channelCount, codecConfig);
    }

    private native boolean createStreamingMediaPlayer(int sampleRate, int channelCount, byte[] codecConfig);

    public void doSeek() {
        seek();
    }

    private native void seek();

    public long getPosition() {
        return getPositionUs();
    }

    private native long getPositionUs();

    public void slowDown() {
        slow();
    }

    private native void slow();

    /**
     * Write the given data into the player input buffer.
     */
    public void writeBuffer(MediaPacket mediaPacket) {
        write(mediaPacket);
    }

    /**
     * native
     *
     * @param packet write data
     */
    private native void write(MediaPacket packet);

    /**
     * release
     */
    public void release() {
        shutdown();
    }

    /**
     * native interface
     */
    private native void shutdown();
}

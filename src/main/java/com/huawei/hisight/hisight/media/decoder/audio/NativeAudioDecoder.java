package com.huawei.hisight.hisight.media.decoder.audio;

import com.huawei.hisight.hisight.media.common.MediaPacket;
import com.huawei.hisight.util.HiLog;

/**
 * Loads "native_codec_jni" once, when the class is first used, before any native call runs. The
 * native calls go to NativeCodecJni, one per decoder.
 */
class NativeAudioDecoder {
    private final NativeCodecJni jni = new NativeCodecJni();

    static {
        NativeCodecJni.loadLibrary("native_codec_jni");
    }

    public void setVideoLatency(long latency) {
        updateVideoLatency(latency);
    }

    private void updateVideoLatency(long latency) {
        jni.updateVideoLatency(latency);
    }

    /**
     * Native setup gets the "debug.hisight.performance" flag, which is false when the property is
     * not set.
     */
    public NativeAudioDecoder() {
        setup(HiLog.getBooleanProperty("debug.hisight.performance", false));
    }

    private void setup(boolean performanceDebug) {
        jni.setup(performanceDebug);
    }

    /**
     * Wraps the native player creation. The result is false when the native side fails, and
     * callers must then drop this instance.
     */
    public boolean createPlayer(int sampleRate, int channelCount, byte[] codecConfig) {
        return createStreamingMediaPlayer(sampleRate, channelCount, codecConfig);
    }

    private boolean createStreamingMediaPlayer(int sampleRate, int channelCount, byte[] codecConfig) {
        return jni.createStreamingMediaPlayer(sampleRate, channelCount, codecConfig);
    }

    public void doSeek() {
        seek();
    }

    private void seek() {
        jni.seek();
    }

    public long getPosition() {
        return getPositionUs();
    }

    private long getPositionUs() {
        return jni.getPositionUs();
    }

    public void slowDown() {
        slow();
    }

    private void slow() {
        jni.slow();
    }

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
    private void write(MediaPacket packet) {
        jni.write(packet);
    }

    /**
     * release
     */
    public void release() {
        shutdown();
    }

    /**
     * native interface
     */
    private void shutdown() {
        jni.shutdown();
    }
}

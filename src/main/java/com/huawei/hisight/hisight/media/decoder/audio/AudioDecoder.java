/*
 * Pulls packets from a MediaSource on its own thread and writes each one that has a payload into a
 * NativeAudioDecoder, while holding transient music-stream audio focus. prepare() must create the
 * native decoder before start(), because the loop ends at the first payload it cannot hand over.
 * The native decoder is shared between the loop thread and the control calls. Every access to it
 * therefore goes through lock and copes with it being null after stop() or a failed prepare().
 */
package com.huawei.hisight.hisight.media.decoder.audio;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.hisight.hisight.media.common.MediaPacket;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.util.HiLog;

public class AudioDecoder {
    private static final String TAG = "HiSight-M-DecoderAudio";
    private MediaSource queue;
    /**
     * Volatile so that stop() on another thread is seen by decodeLoop, which checks it once per
     * poll.
     */
    private volatile boolean running = false;
    /**
     * Timestamp of the first packet since the last start(); 0 or less means not yet set.
     */
    private long baseTimestamp = 0;
    private AudioManager audioManager = null;
    private final Object lock = new Object();
    /**
     * The same listener instance is passed to requestAudioFocus and abandonAudioFocus so that the
     * request can be dropped later; it only logs focus changes.
     */
    private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            HiLog.verbose(TAG, "onAudioFocusChange " + focusChange);
        }
    };
    private NativeAudioDecoder nativeDecoder; // guarded by lock

    /**
     * AudioDecoder
     *
     * @param context context
     * @param queue   queue
     */
    public AudioDecoder(Context context, MediaSource queue) {
        AudioManager audioManager;
        HiLog.debug(TAG, "AudioDecoder Constructor in");
        if (queue != null) {
            this.queue = queue;
        } else {
            HiLog.error(TAG, "ERROR : AudioDecoder in, but hiSightRecvQueue is null");
        }
        // Without a context, audioManager stays null and start() and stop() skip the focus calls.
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.audioManager = audioManager;
        }
    }

    private boolean queueInput(MediaPacket packet) {
        // Current System.nanoTime() in microseconds minus the packet's receive timestamp; the
        // result is only logged.
        long recvTimestamp = System.nanoTime() / 1000 - packet.getRecvTimestamp();
        HiLog.verbose(TAG, "mNativeAudioDecoder queueInputBuffer timeUs = " + packet.getTimestamp()
                + ", net work delayUs = " + packet.getNetDelayUs() + ", recv delayUs = " + recvTimestamp);
        // A packet whose timestamp is 0 or less leaves the base unset, so the next packet is tried
        // again.
        if (baseTimestamp <= 0) {
            baseTimestamp = packet.getTimestamp();
        }
        synchronized (lock) {
            // Returning false here, after stop() or a failed prepare(), is what makes decodeLoop
            // exit.
            if (nativeDecoder == null) {
                return false;
            }
            nativeDecoder.writeBuffer(packet);
            return true;
        }
    }

    private void decodeLoop() {
        byte[] payload;
        MediaPacket packet;
        // Polls repeatedly; a null packet or a null payload is skipped, and the loop ends when
        // running is cleared or a write finds no decoder.
        while (running) {
            packet = queue.poll();
            payload = null;
            if (packet != null) {
                payload = packet.getPayloads();
            }
            if (payload != null) {
                if (!queueInput(packet)) {
                    return;
                }
            }
        }
    }

    /**
     * start
     */
    public boolean start() {
        // Reset so that the first packet of this run sets a new base; running is set before the
        // thread starts so its first check passes.
        baseTimestamp = 0L;
        running = true;
        /**
         * decoder thread
         */
        new Thread("AudioDecoder") {
            public void run() {
                runDecoder(AudioDecoder.this);
            }
        }.start();
        /**
         * Request audio focus for playback
         */
        if (audioManager != null) {
            // The result of the focus request is ignored, so decoding runs whether or not focus is
            // granted.
            audioManager.requestAudioFocus(onAudioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return true;
    }

    /**
     * stop
     */
    public void stop() {
        HiLog.info(TAG, "stop in");
        // Clearing running stops the loop at its next check; releasing under lock lets a write
        // already in progress finish first, and later writes see null.
        running = false;
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.release();
                nativeDecoder = null;
            }
        }
        /**
         * Abandon audio focus when playback complete
        */
        if (audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    /**
     * getPosition
     *
     * @return getPosition
     */
    public long getPosition() {
        synchronized (lock) {
            if (nativeDecoder == null) {
                // -1 means there is no decoder, either before prepare() or after stop().
                return -1;
            }
            return nativeDecoder.getPosition();
        }
    }

    public void seek() {
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.doSeek();
            }
        }
    }

    public void slowDown() {
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.slowDown();
            }
        }
    }

    public long getBaseTimestamp() {
        return baseTimestamp;
    }

    /**
     * start decode
     */
    public static void runDecoder(AudioDecoder audioDecoder) {
        audioDecoder.decodeLoop();
    }

    /**
     * initializes the decoder
     *
     * @return prepare result
     */
    public boolean prepare() {
        boolean isSucc;
        synchronized (lock) {
            nativeDecoder = new NativeAudioDecoder();
            /**
             * create audio decoder: 48 kHz, stereo, AAC-LC AudioSpecificConfig
             */
            isSucc = nativeDecoder.createPlayer(48000,
                    2, new byte[]{17, -112});
            // On failure the field is set back to null, so the other methods treat the decoder as
            // absent rather than calling an unusable one.
            if (!isSucc) {
                nativeDecoder = null;
            }
        }
        HiLog.debug(TAG, "prepare mNativeAudioDecoder createAudioDecoder isSucc = " + isSucc);
        return isSucc;
    }

    public void setVideoLatency(long latency) {
        synchronized (lock) {
            if (nativeDecoder != null) {
                nativeDecoder.setVideoLatency(latency);
            }
        }
    }
}

package com.huawei.hisight.hisight.media.decoder.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.huawei.hisight.hisight.media.common.MediaPacket;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the native library "native_codec_jni" behind NativeAudioDecoder (not shipped): it
 * decodes the AAC frames with MediaCodec ("audio/mp4a-latm", the given AudioSpecificConfig as
 * csd-0) and plays the PCM through an AudioTrack, on the caller's thread.
 */
class NativeCodecJni {
    private static final String TAG = "NativeCodecStandIn";

    private MediaCodec codec;
    private AudioTrack track;
    private int sampleRate;
    private int channelCount;
    private long videoLatencyUs;
    private boolean performanceDebug;

    static void loadLibrary(String name) {
        Log.i(TAG, "stand-in for lib" + name);
    }

    void setup(boolean performanceDebug) {
        this.performanceDebug = performanceDebug;
    }

    boolean createStreamingMediaPlayer(int sampleRate, int channelCount, byte[] codecConfig) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(codecConfig));
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
            int channelMask = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(Math.max(bufferSize, 4096) * 2)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            track.play();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "create player failed: " + e);
            shutdown();
            return false;
        }
    }

    void write(MediaPacket packet) {
        if (codec == null) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                byte[] payload = packet.getPayloads();
                input.clear();
                input.put(payload);
                codec.queueInputBuffer(index, 0, payload.length, packet.getTimestamp(), 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int out;
            while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                ByteBuffer pcm = codec.getOutputBuffer(out);
                if (pcm != null && info.size > 0) {
                    pcm.position(info.offset).limit(info.offset + info.size);
                    track.write(pcm, info.size, AudioTrack.WRITE_BLOCKING);
                }
                codec.releaseOutputBuffer(out, false);
            }
        } catch (IllegalStateException e) {
            Log.w(TAG, "write failed: " + e);
        }
    }

    void seek() {
        if (codec != null) {
            codec.flush();
            track.flush();
        }
    }

    long getPositionUs() {
        if (track == null || sampleRate == 0) {
            return -1;
        }
        return (track.getPlaybackHeadPosition() & 0xFFFFFFFFL) * 1000000L / sampleRate;
    }

    /**
     * Plays 3 % slower, so the audio falls back towards the video.
     */
    void slow() {
        if (track != null) {
            track.setPlaybackRate(sampleRate * 97 / 100);
        }
    }

    void updateVideoLatency(long latency) {
        videoLatencyUs = latency;
    }

    void shutdown() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop failed: " + e);
            }
            codec.release();
            codec = null;
        }
        if (track != null) {
            track.release();
            track = null;
        }
    }
}

package com.huawei.hisight.hisight.media.decoder.render;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.huawei.hisight.hisight.CastSession;
import com.huawei.hisight.hisight.media.MediaConfig;
import com.huawei.hisight.hisight.media.common.MediaSource;
import com.huawei.hisight.util.HiLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A MediaCodec video decoder rendering to a Surface. configure() creates and configures the codec,
 * startDecode() starts it; subclasses run the feed and render loops while running is set. Output
 * frames are timed against the ClockSource: early frames wait, frames later than
 * DecoderConfig.maxLateUs are dropped (never the first one).
 */
public class BaseVideoDecoder {
    private static final String TAG = "HiSight-M-DecoderBase";

    protected MediaCodec codec;
    protected volatile boolean running = false;
    protected final MediaSource inputQueue;
    protected volatile boolean awaitingKeyFrame = true;
    protected final boolean useBufferFlags;
    protected final Map<Long, FrameTiming> inFlightFrames = new ConcurrentHashMap<>();
    protected long firstTimestamp = -1;
    protected long windowStartMillis = -1;
    protected int framesInWindow = 0;
    protected volatile boolean awaitingFirstFrame = true;
    protected final CastSession castSession;
    protected final int sessionId;

    private final ClockSource clock;
    private final DecoderConfig config;
    private VideoFrameReleaseTimeHelper releaseTimeHelper;

    public BaseVideoDecoder(MediaSource mediaSource, ClockSource masterClock, DecoderConfig decoderConfig,
            int videoSessionId, CastSession castSession) {
        this.inputQueue = mediaSource;
        this.clock = masterClock != null ? masterClock : new ClockSource();
        this.config = decoderConfig;
        this.useBufferFlags = decoderConfig.useBufferFlags;
        this.sessionId = videoSessionId;
        this.castSession = castSession;
    }

    /**
     * Creates the codec for the configured type and binds it to the surface; false if the device
     * has no such codec or refuses the format.
     */
    public boolean configure(Surface surface, MediaConfig mediaConfig, int frameQueueSize) {
        try {
            codec = MediaCodec.createDecoderByType(config.mimeType);
            MediaFormat format = MediaFormat.createVideoFormat(config.mimeType, mediaConfig.getWidth(),
                    mediaConfig.getHeight());
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mediaConfig.getWidth() * mediaConfig.getHeight());
            codec.configure(format, surface, null, 0);
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            HiLog.e(TAG, "configure failed: " + e);
            if (codec != null) {
                codec.release();
                codec = null;
            }
            return false;
        }
        if (config.context != null) {
            releaseTimeHelper = new VideoFrameReleaseTimeHelper(config.context);
        }
        return true;
    }

    public boolean startDecode() {
        if (codec == null) {
            HiLog.e(TAG, "startDecode, not configured");
            return false;
        }
        try {
            codec.start();
        } catch (IllegalStateException e) {
            HiLog.e(TAG, "startDecode failed: " + e);
            return false;
        }
        if (releaseTimeHelper != null) {
            releaseTimeHelper.start();
        }
        awaitingKeyFrame = true;
        awaitingFirstFrame = true;
        clock.reset();
        running = true;
        return true;
    }

    /**
     * Stops both loops and releases the codec.
     */
    public void stopDecode() {
        running = false;
        MediaCodec current = codec;
        if (current != null) {
            // The field keeps the released codec: a loop still inside a codec call then leaves on
            // IllegalStateException. configure() makes a new one.
            try {
                current.stop();
            } catch (IllegalStateException e) {
                HiLog.w(TAG, "stop failed: " + e);
            }
            current.release();
        }
        if (releaseTimeHelper != null) {
            releaseTimeHelper.release();
        }
        inFlightFrames.clear();
    }

    /**
     * Codec-config output buffers carry no picture: they are released here and skipped.
     */
    protected boolean shouldSkipOutput(int index, MediaCodec.BufferInfo bufferInfo) {
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            codec.releaseOutputBuffer(index, false);
            return true;
        }
        return false;
    }

    /**
     * -1: drop the frame; 0: render it now; else wait that many microseconds first.
     */
    protected long computeDelayUs(long presentationTimeUs) {
        clock.syncTo(presentationTimeUs - config.latencyUs);
        long nowNanos = System.nanoTime();
        long earlyUs = presentationTimeUs - clock.getPositionUs();
        if (earlyUs < -config.maxLateUs && !awaitingFirstFrame) {
            return -1L;
        }
        long releaseNanos = nowNanos + earlyUs * 1000;
        if (releaseTimeHelper != null) {
            releaseNanos = releaseTimeHelper.getAdjustedTime(presentationTimeUs, releaseNanos);
        }
        long delayUs = (releaseNanos - nowNanos) / 1000;
        return delayUs < 1000 ? 0L : delayUs;
    }

    protected void onOutputFormatChanged(MediaFormat format) {
        HiLog.d(TAG, "output format changed: " + format);
    }

    protected void recordRenderTiming(long delayUs, long presentationTimeUs) {
        HiLog.verbose(TAG, "rendered " + presentationTimeUs + " after " + delayUs + " us");
    }
}

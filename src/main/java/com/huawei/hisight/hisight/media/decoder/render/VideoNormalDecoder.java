/*
 * Runs a MediaCodec video decode on two threads started by startDecode. One thread moves packets
 * from inputQueue into codec input buffers, and the other takes decoded buffers, waits as
 * computeDelayUs says, then releases them to the surface. They share inFlightFrames, keyed by
 * presentation timestamp: the input side adds per-frame timing and the output side marks and
 * removes it. Both loops run while running is set and codec is non-null, and each exits on an
 * IllegalStateException or CryptoException from the codec.
 */
package com.huawei.hisight.hisight.media.decoder.render;

import android.media.MediaCodec;
import android.os.Process;
import android.os.SystemClock;
import android.view.Surface;

import com.huawei.castpluskit.Event;
import com.huawei.hisight.util.HiLog;
import com.huawei.hisight.hisight.CastSession;
import com.huawei.hisight.hisight.media.MediaConfig;
import com.huawei.hisight.hisight.media.common.MediaPacket;
import com.huawei.hisight.hisight.media.common.MediaSource;

import java.nio.ByteBuffer;

/**
 * Uses codec, running, inputQueue, inFlightFrames and the other state fields of BaseVideoDecoder
 * from both decode threads.
 */
public class VideoNormalDecoder extends BaseVideoDecoder {
    private static final String TAG = "HiSight-M-DecoderNormal";

    public VideoNormalDecoder(MediaSource mediaSource, ClockSource masterClock, DecoderConfig decoderConfig, int videoSessionId, CastSession castSession) {
        super(mediaSource, masterClock, decoderConfig, videoSessionId, castSession);
        HiLog.d(TAG, "VideoNormalDecoder out");
    }

    @Override
    public boolean configure(Surface surface, MediaConfig mediaConfig, int frameQueueSize) {
        return super.configure(surface, mediaConfig, frameQueueSize);
    }

    @Override
    public boolean startDecode() {
        HiLog.d(TAG, "startVideoDecode");
        // The base class must succeed first, and a null codec after that also aborts before any
        // thread starts.
        if (!super.startDecode()) {
            return false;
        }

        if (null == codec) {
            HiLog.w(TAG,  "ERROR : startVideoDecode, but MediaCodec is null");
            return false;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Raises the thread's scheduling priority; on failure the error is logged and
                    // the loop runs at the default priority.
                    Process.setThreadPriority(-14);
                } catch (IllegalArgumentException | SecurityException e) {
                    HiLog.w(TAG, "ERROR : setThreadPriority Exception : " + e.toString());
                }
                HiLog.d(TAG, "decodeVideoFrame in");
                feedInputBuffers();
                HiLog.d(TAG, "decodeVideoFrame out");
            }
        }, "DecodeVideoFrameThread").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(-14);
                } catch (IllegalArgumentException | SecurityException e) {
                    HiLog.w(TAG, "ERROR : setThreadPriority Exception : " + e.toString());
                }
                HiLog.d(TAG, "startRenderVideoFrame in");

                renderVideoFrames();

                HiLog.d(TAG, "startRenderVideoFrame out");
            }
        },"StartRenderVideoFrame").start();

        return true;
    }

    /**
     * packet and pcmBytes persist across passes, so a packet that got no input buffer is retried
     * on the next pass instead of being lost.
     */
    private void feedInputBuffers() {
        MediaPacket packet = null;
        byte[] pcmBytes = null;

        while (running && null != codec) {
            if (packet == null) {
                // next may give null, which leaves pcmBytes null, so the check below resets and
                // fetches again.
                packet = inputQueue.next();
            }

            if (packet != null && pcmBytes == null) {
                pcmBytes = packet.getPayloads();
            }

            if (pcmBytes == null) {
                // Drop a packet without payload and fetch the next one
                packet = null;
                continue;
            }

            try {
                ByteBuffer[] buffers = codec.getInputBuffers();

                // Waits up to 500 ms for a free buffer; on timeout the held packet is kept for the
                // next try.
                int bufferId = codec.dequeueInputBuffer(500000L);
                if (bufferId < 0) {
                    HiLog.d(TAG, "Notice : unable to dequeueInputBuffer");
                    continue;
                }

                int size = pcmBytes.length;
                ByteBuffer buffer = buffers[bufferId];
                // Until the first key frame, other packets are dropped, and each dequeued buffer
                // is handed back empty so it returns to the codec.
                if (this.awaitingKeyFrame) {
                    if (packet.isKeyFrame()) {
                        HiLog.w(TAG, "Notice : we find first H264 IDR-frame!");
                        this.awaitingKeyFrame = false;
                    } else {
                        HiLog.w(TAG, "Notice : drop H264 P-frame!");
                        codec.queueInputBuffer(bufferId, 0, 0, 0, 0);
                        packet = null;
                        pcmBytes = null;
                        continue;
                    }
                }

                // The packet is kept here too and tried again with the next buffer.
                if (buffer == null) {
                    HiLog.w(TAG, "ERROR : decodeVideoFrame, but inputBuffer is null");
                    codec.queueInputBuffer(bufferId, 0, 0, 0, 0);
                    continue;
                }

                buffer.clear();
                buffer.put(pcmBytes, 0, size);

                HiLog.e(TAG, "queueInputBuffer before, index : " + bufferId + ", Vcts : " + packet.getTimestamp()+", currentTime(ns):"+System.nanoTime()+", Video Frame Length is " + size);
                recordInputTimestamp(packet);
                codec.queueInputBuffer(bufferId, 0, size, packet.getTimestamp(), useBufferFlags ? packet.getBufferInfoFlag() : 0);
                // Keyed by the timestamp just queued, so the output side finds the entry by
                // presentationTimeUs.
                inFlightFrames.put(packet.getTimestamp(), new FrameTiming(System.nanoTime(), packet.getRecvTimestamp(), packet.getNetDelayUs()));

                packet = null;
                pcmBytes = null;
            } catch(IllegalStateException | MediaCodec.CryptoException e) {
                HiLog.w(TAG, "ERROR : decodeVideoFrame Exception : " + e.toString());

                break;
            }
        }
    }

    private void recordInputTimestamp(MediaPacket packet) {
        // Microseconds from the packet's receive timestamp to now, used only for logging.
        long processDelay = System.nanoTime() / 1000 - packet.getRecvTimestamp();
        HiLog.e(TAG, "queueInputBuffer before, timeStamp: " + packet.getTimestamp() + ", process delayUs = " + processDelay + ", net delayUs = " + packet.getNetDelayUs());
        // Set once, from the first positive timestamp; zero or negative values leave it open.
        if (firstTimestamp <= 0) {
            firstTimestamp = packet.getTimestamp();
        }
    }

    public void renderVideoFrames() {
        HiLog.d(TAG, "startRenderVideoFrame in");

        while (running && null != codec) {
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                // A negative index is a status such as a timeout or format change;
                // shouldSkipOutput can also turn away a valid index.
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 500000L);
                if ((outputBufferIndex < 0) || shouldSkipOutput(outputBufferIndex, bufferInfo)) {
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        onOutputFormatChanged(codec.getOutputFormat());
                    } else {
                        HiLog.d(TAG, "Notice : unable to dequeueOutputBuffer");
                    }
                } else {
                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                    // -1 drops the frame without rendering, 0 renders now, and any other value is
                    // a wait in microseconds.
                    long delayUs = computeDelayUs(presentationTimeUs);
                    if (delayUs == -1L) {
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        inFlightFrames.remove(presentationTimeUs);
                    } else {
                        String logMsg;
                        if (delayUs == 0L) {
                            codec.releaseOutputBuffer(outputBufferIndex, true);
                            logMsg = "releaseOutputBuffer, index : " + outputBufferIndex + ", timeStamp : " + bufferInfo.presentationTimeUs+", nanoTime(ns):"+System.nanoTime();
                        } else {
                            try {
                                // E.g. 25,000 µs becomes a 25 ms sleep; an interrupt only cuts the
                                // wait short and the frame is still rendered.
                                Thread.sleep(delayUs / 1000L);
                            } catch (InterruptedException | IllegalArgumentException ie) {
                                HiLog.w(TAG,"ERROR : startRenderVideoFrame sleep Exception : " + ie.toString());
                            }
                            codec.releaseOutputBuffer(outputBufferIndex, true);
                            logMsg = "releaseOutputBuffer, after sleep " + (delayUs / 1000L) + " ms, " + "index : " + outputBufferIndex + ", timeStamp : " + bufferInfo.presentationTimeUs+", nanoTime(ns):"+System.nanoTime();
                        }
                        HiLog.e(TAG, logMsg);
                        onFrameRendered(bufferInfo, delayUs, presentationTimeUs);
                    }
                    // Counted for every valid decoded buffer, whether dropped or rendered.
                    updateFrameRateStats();
                }
                // Runs on every pass, so the entry for this timestamp is gone even after
                // onFrameRendered marks it.
                inFlightFrames.remove(bufferInfo.presentationTimeUs);
            } catch (IllegalStateException | MediaCodec.CryptoException e) {
                HiLog.w(TAG, "ERROR : startRenderVideoFrame MediaCodec Exception : " + e.toString());
                break;
            }
        }
    }

    /**
     * The second argument receives the computed delay, and the timing entry is looked up by the
     * original presentation time.
     */
    public void onFrameRendered(MediaCodec.BufferInfo bufferInfo, long newPresentationTimeUs, long oldPresentationTimeUs) {
        notifyFirstFrameRendered();
        recordRenderTiming(newPresentationTimeUs, bufferInfo.presentationTimeUs);
        FrameTiming frameTiming = inFlightFrames.get(oldPresentationTimeUs);

        if (frameTiming != null) {
            long renderTime = System.nanoTime();
            // Both marks take the same nanoTime reading.
            frameTiming.markRendered(renderTime, renderTime);
            inFlightFrames.put(oldPresentationTimeUs, frameTiming);
        }
    }

    /**
     * Counts frames in windows of at least 1,000 ms on the uptime clock, with -1 meaning no window
     * yet. E.g. a window starting at 0 closes at a frame at 1,003 ms, which logs the count and
     * starts the new window at 1.
     */
    public void updateFrameRateStats() {
        long currentTimeMillis = SystemClock.uptimeMillis();
        if (windowStartMillis == -1L) {
            windowStartMillis = currentTimeMillis;
        }
        if (currentTimeMillis - windowStartMillis >= 1000L) {
            HiLog.d(TAG, "We have Decoded " + framesInWindow + " frames, currTime is " + currentTimeMillis);
            framesInWindow = 1;
            windowStartMillis = currentTimeMillis;
            return;
        }
        framesInWindow++;
    }

    public void notifyFirstFrameRendered() {
        // Sends event 4009 only once and only with a cast session; awaitingFirstFrame stays set
        // while castSession is null.
        if (awaitingFirstFrame && null != castSession) {
            castSession.notifyEvent(sessionId, new Event(4009));
            awaitingFirstFrame = false;
            HiLog.w(TAG, "onFirstFrameRendered");
        }
    }
}

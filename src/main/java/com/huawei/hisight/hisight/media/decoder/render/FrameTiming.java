package com.huawei.hisight.hisight.media.decoder.render;

/**
 * Timing of one frame in the decoder: when it was queued (ns), when it arrived (us), how long it
 * took to read (us), and when it was rendered and released (ns, 0 until then).
 */
public class FrameTiming {
    final long queuedNanos;
    final long recvTimestampUs;
    final long netDelayUs;
    long renderNanos;
    long releaseNanos;

    public FrameTiming(long queuedNanos, long recvTimestampUs, long netDelayUs) {
        this.queuedNanos = queuedNanos;
        this.recvTimestampUs = recvTimestampUs;
        this.netDelayUs = netDelayUs;
    }

    public void markRendered(long renderNanos, long releaseNanos) {
        this.renderNanos = renderNanos;
        this.releaseNanos = releaseNanos;
    }
}

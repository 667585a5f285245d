package com.huawei.hisight.hisight.media.decoder.render;

/**
 * The playback clock video frames are timed against: it starts at the first presentation time it
 * is synced to and then runs with System.nanoTime().
 */
public class ClockSource {
    private long startPositionUs = -1;
    private long startNanos;

    public synchronized void syncTo(long positionUs) {
        if (startPositionUs < 0) {
            startPositionUs = positionUs;
            startNanos = System.nanoTime();
        }
    }

    /**
     * -1 before the first sync.
     */
    public synchronized long getPositionUs() {
        if (startPositionUs < 0) {
            return -1;
        }
        return startPositionUs + (System.nanoTime() - startNanos) / 1000;
    }

    public synchronized void reset() {
        startPositionUs = -1;
    }
}

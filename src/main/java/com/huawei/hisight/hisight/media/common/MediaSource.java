package com.huawei.hisight.hisight.media.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The receive queue of one cast stream, filled by the depacketizer: video packets are taken with
 * next() (by the video decoder), audio packets with poll() (by the audio decoder). Both wait at
 * most 10 ms and then give null, so the decoder loops do not spin.
 */
public class MediaSource {
    private static final int CAPACITY = 300;

    private final LinkedBlockingQueue<MediaPacket> video = new LinkedBlockingQueue<>(CAPACITY);
    private final LinkedBlockingQueue<MediaPacket> audio = new LinkedBlockingQueue<>(CAPACITY);

    /**
     * A full queue drops its oldest packet: a mirror is live, so the newest counts.
     */
    void offer(MediaPacket packet, boolean isAudio) {
        LinkedBlockingQueue<MediaPacket> queue = isAudio ? audio : video;
        while (!queue.offer(packet)) {
            queue.poll();
        }
    }

    public MediaPacket next() {
        return take(video);
    }

    public MediaPacket poll() {
        return take(audio);
    }

    public void clear() {
        video.clear();
        audio.clear();
    }

    private static MediaPacket take(LinkedBlockingQueue<MediaPacket> queue) {
        try {
            return queue.poll(10, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}

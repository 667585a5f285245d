/*
 * Turns a decoder's wanted release time for each video frame into a display-aligned time.
 * getAdjustedTime pairs a presentation timestamp with a system time as an anchor, and once six new
 * timestamps have followed it, uses a time built from the average frame spacing instead. It drops
 * the anchor when that estimate and the caller's time drift apart by more than 20 ms. The result
 * is snapped to the vsync grid sampled by the shared ChoreographerOwner on its own handler thread,
 * then moved earlier by 80% of the refresh interval, which DisplayWatcher rereads when display 0
 * changes. start must run before any snapping happens, and release undoes what start registered.
 */
package com.huawei.hisight.hisight.media.decoder.render;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hisight.util.HiLog;

/**
 * The anchor fields are read and written only in getAdjustedTime, which holds the instance lock;
 * the refresh fields are also written by updateRefreshInterval under the same lock.
 */
final class VideoFrameReleaseTimeHelper {
    private final ChoreographerOwner choreographerOwner;
    private final DisplayWatcher displayWatcher;
    private final WindowManager windowManager;

    /**
     * False after start or after a drift check fails; the next getAdjustedTime call then
     * re-anchors on its own frame.
     */
    private boolean hasAnchor;
    private long lastRenderTime;
    /**
     * Estimated presentation time in ns of the previous distinct frame, the base the average
     * spacing is added to.
     */
    private long lastEstimateTime;
    private long anchorFrameTime;
    private long anchorSystemTime;
    private long lastFramePresentationTimeUs;
    /**
     * Distinct timestamps seen since the anchor; set back to zero on each re-anchor.
     */
    private long frameCount;
    private long refreshIntervalNs;
    private long renderOffsetNs;

    public VideoFrameReleaseTimeHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayWatcher = createDisplayWatcher(context);
        choreographerOwner = ChoreographerOwner.getInstance();
        // Both stay at this marker until updateRefreshInterval finds a display, and
        // getAdjustedTime skips vsync snapping while the interval holds it.
        refreshIntervalNs = -9223372036854775807L;
        renderOffsetNs = -9223372036854775807L;
    }

    // Whether the frame time has drifted more than 20 ms from the system clock since the anchor.
    private boolean isJitterExceeded(long frameTimeNs, long currentSystemTimeNs) {
        long deltaFrameNs = frameTimeNs - anchorFrameTime;
        long deltaNs = currentSystemTimeNs - anchorSystemTime;
        // E.g. a frame delta of 100 ms against a clock delta of 125 ms gives 25 ms, which is over
        // the limit.
        long difference = deltaNs - deltaFrameNs;
        return Math.abs(difference) > 20000000L;
    }

    /**
     * Runs from start and from the display listener thread, so it shares the instance lock with
     * getAdjustedTime; with no default display the old values stay.
     */
    private synchronized void updateRefreshInterval() {
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            double refreshRate = display.getRefreshRate();
            // E.g. 60 Hz gives 16,666,666 ns per refresh and an offset of 13,333,332 ns.
            refreshIntervalNs = (long) (1E9 / refreshRate);
            renderOffsetNs = (long) (refreshIntervalNs * 0.8);
        }
    }

    // Smooths the release time over the anchored frames and snaps it to the display's vsync.
    public synchronized long getAdjustedTime(long framePresentationTimeUs, long unadjustedReleaseTimeNs) {
        // Until an estimate is settled, the caller's time is returned unchanged apart from vsync
        // snapping.
        long renderTimeNs = unadjustedReleaseTimeNs;
        long framePresentationTimeNs = framePresentationTimeUs * 1000L;
        long estimateTimeNs = framePresentationTimeNs;

        if (hasAnchor) {
            // Only a new timestamp advances the count. A repeated framePresentationTimeUs keeps the
            // same count and estimate base.
            if (framePresentationTimeUs != lastFramePresentationTimeUs) {
                frameCount++;
                // lastRenderTime holds the previous frame's estimate, so each new estimate builds
                // on the last one.
                lastEstimateTime = lastRenderTime;
            }
            if (frameCount >= 6L) {
                // Mean spacing since the anchor, e.g. 200,000,000 ns elapsed over 6 frames gives
                // 33,333,333 ns.
                long averageDelta = (framePresentationTimeNs - anchorFrameTime) / frameCount;
                estimateTimeNs = lastEstimateTime + averageDelta;
                // A failed drift check throws away the estimate, and the block below re-anchors on
                // this frame.
                if (isJitterExceeded(estimateTimeNs, unadjustedReleaseTimeNs)) {
                    hasAnchor = false;
                    estimateTimeNs = framePresentationTimeNs;
                } else {
                    // Maps the estimate onto the system clock, e.g. anchor system 5,000,000,000
                    // plus estimate 1,200,000,000 minus anchor frame 1,000,000,000 gives
                    // 5,200,000,000.
                    renderTimeNs = anchorSystemTime + estimateTimeNs - anchorFrameTime;
                }
            } else if (isJitterExceeded(estimateTimeNs, unadjustedReleaseTimeNs)) {
                hasAnchor = false;
            }
        }

        if (!hasAnchor) {
            anchorFrameTime = framePresentationTimeNs;
            anchorSystemTime = unadjustedReleaseTimeNs;
            frameCount = 0L;
            hasAnchor = true;
        }

        lastFramePresentationTimeUs = framePresentationTimeUs;
        // Stored even on re-anchor, so the next distinct frame builds on this value.
        lastRenderTime = estimateTimeNs;

        if (choreographerOwner != null && refreshIntervalNs != -9223372036854775807L) {
            // Volatile value written on the choreographer thread; it holds the marker until a
            // frame callback fires and again after the last observer leaves.
            long sampledVsyncTimeNs = choreographerOwner.lastFrameTimeNanos;
            if (sampledVsyncTimeNs != -9223372036854775807L) {
                long adjustedReleaseTimeNs = closestVsync(renderTimeNs, sampledVsyncTimeNs, refreshIntervalNs);
                // The returned time lies 80% of a refresh interval before the chosen vsync.
                return adjustedReleaseTimeNs - renderOffsetNs;
            }
        }

        return renderTimeNs;
    }

    /**
     * Stops the display listener and its thread and drops one choreographer observer; nothing
     * happens if no window manager was obtained. Observers are counted, so each start needs one
     * release.
     */
    public void release() {
        if (windowManager != null) {
            if (displayWatcher != null) {
                displayWatcher.unregister();
                displayWatcher.listenerThread.quit();
            }
            if (choreographerOwner != null) choreographerOwner.requestUnregister();
        }
    }

    // Returns the vsync time nearest to the release time.
    private static long closestVsync(long releaseTime, long sampledVsyncTime, long vsyncDuration) {
        long snappedTimeNs;
        // Division truncates toward zero. E.g. release 1,050, sample 1,000, interval 16 gives
        // count 3 and 1,048; the release is later, so 1,048 (2 away) beats 1,064 (14 away).
        long vsyncCount = (releaseTime - sampledVsyncTime) / vsyncDuration;
        snappedTimeNs = sampledVsyncTime + ( vsyncDuration * vsyncCount);

        long snappedBeforeNs;
        long snappedAfterNs;
        if (releaseTime <= snappedTimeNs) {
            snappedBeforeNs = snappedTimeNs - vsyncDuration;
            snappedAfterNs = snappedTimeNs;
        } else {
            snappedBeforeNs = snappedTimeNs;
            snappedAfterNs = snappedTimeNs + vsyncDuration;
        }

        long snappedAfterDiff = snappedAfterNs - releaseTime;
        long snappedBeforeDiff = releaseTime - snappedBeforeNs;

        // Ties go to the earlier vsync.
        return snappedAfterDiff < snappedBeforeDiff ? snappedAfterNs : snappedBeforeNs;
    }

    /**
     * Returns null without a display service, and start and release then skip the listener.
     */
    private DisplayWatcher createDisplayWatcher(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            return new DisplayWatcher(displayManager);
        }

        return null;
    }

    /**
     * Clears the anchor, adds one choreographer observer, registers the display listener and reads
     * the current refresh rate.
     */
    public void start() {
        hasAnchor = false;
        if (windowManager != null) {
            if (choreographerOwner != null) choreographerOwner.requestRegister();
            if (displayWatcher != null) displayWatcher.register();
            updateRefreshInterval();
        }
    }

    /**
     * The single instance built in the static block owns a handler thread, and
     * Choreographer.getInstance runs on that thread's looper, so frame callbacks arrive there.
     * Create, register and unregister all run as messages on it in send order, which keeps
     * observerCount on one thread.
     */
    public final static class ChoreographerOwner implements Handler.Callback, Choreographer.FrameCallback {
        private static final int CREATE_CHOREOGRAPHER = 0;
        private static final int REGISTER_OBSERVER = 1;
        private static final int UNREGISTER_OBSERVER = 2;
        private static final int RETRY_MILLIS = 500;
        private static final ChoreographerOwner instance;
        private final HandlerThread handlerThread;
        private final Handler handler;
        private volatile long lastFrameTimeNanos;
        private Choreographer choreographer;
        /**
         * Number of active observers; the frame callback stays posted while it is above zero.
         */
        private int observerCount;

        private ChoreographerOwner() {
            this.lastFrameTimeNanos = -9223372036854775807L;
            handlerThread = new HandlerThread("ChoreographerOwner:Handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
            // Queued first, so the choreographer exists before any register message is handled.
            handler.sendEmptyMessage(CREATE_CHOREOGRAPHER);
        }

        private void initChoreographer() {
            choreographer = Choreographer.getInstance();
        }

        private void registerFrameCallback() {
            ++observerCount;
            if (observerCount == 1) {
                // Only the first observer posts the callback; later ones just raise the count.
                choreographer.postFrameCallback(this);
            }
        }

        private void unregisterFrameCallback() {
            --observerCount;
            if (observerCount == 0) {
                choreographer.removeFrameCallback(this);
                // Resets the sample to the marker so helpers stop snapping.
                lastFrameTimeNanos = -9223372036854775807L;
            }
        }

        public static ChoreographerOwner getInstance() {
            return instance;
        }

        public void requestRegister() {
            handler.sendEmptyMessage(REGISTER_OBSERVER);
        }

        public void requestUnregister() {
            handler.sendEmptyMessage(UNREGISTER_OBSERVER);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            lastFrameTimeNanos = frameTimeNanos;
            // Re-posts itself 500 ms later, so the sample is refreshed about twice a second rather
            // than every frame.
            choreographer.postFrameCallbackDelayed(this, RETRY_MILLIS);
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CREATE_CHOREOGRAPHER:
                    initChoreographer();
                    return true;
                case REGISTER_OBSERVER:
                    registerFrameCallback();
                    return true;
                case UNREGISTER_OBSERVER:
                    unregisterFrameCallback();
                    return true;
                default:
                    return false;
            }
        }

        static {
            instance = new ChoreographerOwner();
        }
    }

    /**
     * Inner class so its callbacks, run on listenerThread, can reach the helper's
     * updateRefreshInterval.
     */
    public final class DisplayWatcher implements DisplayManager.DisplayListener {
        private final DisplayManager displayManager;
        private final Handler listenerHandler;
        private final HandlerThread listenerThread;

        public DisplayWatcher(DisplayManager displayManager) {
            this.displayManager = displayManager;
            listenerThread = new HandlerThread("DisplayListener:thread");
            listenerThread.start();
            listenerHandler = new Handler(listenerThread.getLooper());
        }

        public void register() {
            displayManager.registerDisplayListener(this, listenerHandler);
        }

        public void unregister() {
            displayManager.unregisterDisplayListener(this);
        }

        @Override
        public void onDisplayAdded(int displayId) {
            HiLog.e("HiSight-M-VideoFrameReleaseTimeHelper", "onDisplayAdded");
        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Display 0 is Display.DEFAULT_DISPLAY, the one updateRefreshInterval reads.
            if (displayId == 0) {
                updateRefreshInterval();
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            HiLog.e("HiSight-M-VideoFrameReleaseTimeHelper", "onDisplayRemoved");
        }
    }
}

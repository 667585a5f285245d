/*
 * Drives a settling scroll of an ItemListView frame by frame. startScroll sets up an OverScroller
 * from origin (0,0) and posts this runnable on the next animation frame. Each run turns the
 * scroller's position change since the last frame into a delta and feeds it, in order, through
 * nested pre-scroll, the view's scrollStep, the layout manager's smooth scroller and nested
 * scroll. The processing and postponed flags coordinate reposting: a postOnAnimation call made
 * during run only marks a repost, which run performs at its end. When the scroll ends, leftover
 * velocity goes to the edge glows, and the scroll state and nested scroll are reset.
 */
package unnamed;

import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class ScrollRunnable implements Runnable {
    /**
     * Set when a repost is requested while run is executing; run checks it at the end to choose
     * between posting again and going idle.
     */
    public boolean postponed;
    /**
     * True only while run is between consuming pending updates and its end-of-frame decision.
     */
    public boolean processing;
    public final ItemListView host;
    /**
     * These hold the scroller position from the previous frame; run subtracts them to get each
     * frame's delta, so startScroll must zero both.
     */
    public int lastX = 0;
    public int lastY = 0;
    /**
     * The interpolator the current scroller was built with; startScroll compares it by identity to
     * decide whether to rebuild the OverScroller.
     */
    public Interpolator interpolator = BaseItemListView.DEFAULT_INTERPOLATOR;

    public ScrollRunnable(ItemListView host) {
        this.host = host;
        this.scroller = new OverScroller(host.getContext(), this.interpolator);
    }

    /**
     * Replaced whenever a different interpolator is requested, so any scroll in progress on the
     * old instance is dropped.
     */
    public OverScroller scroller;

    /**
     * During run this only sets postponed. Otherwise it removes any queued copy before posting, so
     * at most one copy waits for the next frame.
     */
    public final void postOnAnimation() {
        if (this.processing) {
            this.postponed = true;
        } else {
            ItemListView recyclerView = this.host;
            recyclerView.removeCallbacks(this);
            WeakHashMap viewMap = ViewCompatCache.viewMap;
            ViewAnimationCompat.postOnAnimation(recyclerView, this);
        }
    }

    public final void startScroll(int dx, int dy, int duration, Interpolator interpolator) {
        ItemListView recyclerView = this.host;
        // Derive a duration from the scroll distance when none was given.
        if (duration == Integer.MIN_VALUE) {
            int absDx = Math.abs(dx);
            int absDy = Math.abs(dy);
            boolean horizontal = absDx > absDy;
            int velocity = (int) Math.sqrt(0.0);
            int distance = (int) Math.sqrt(dy * dy + dx * dx);
            int containerSize = horizontal ? recyclerView.getWidth() : recyclerView.getHeight();
            int halfContainerSize = containerSize / 2;
            float size = containerSize;
            // Clamped to 1, so moving more than the container's size counts the same as moving
            // exactly its size.
            float distanceRatio = Math.min(1.0f, distance * 1.0f / size);
            float half = halfContainerSize;
            // With a distance of half the container, distanceRatio is 0.5, the sine term is 0 and
            // influence equals halfContainerSize.
            float influence = (float) Math.sin((distanceRatio - 0.5f) * 0.47123894f) * half + half;
            if (velocity > 0) {
                duration = Math.round(Math.abs(influence / velocity) * 1000.0f) * 4;
            } else {
                // Example: dy = 540 on a 1080-pixel-tall view gives (540 / 1080 + 1) * 300 = 450
                // ms.
                duration = (int) (((horizontal ? absDx : absDy) / size + 1.0f) * 300.0f);
            }
            // A 6000-pixel move on a 1000-pixel-wide view gives (6 + 1) * 300 = 2100, which is
            // clamped to 2000.
            duration = Math.min(duration, 2000);
        }
        // A null interpolator means the default one, so passing null after a custom interpolator
        // rebuilds the scroller.
        if (interpolator == null) {
            interpolator = BaseItemListView.DEFAULT_INTERPOLATOR;
        }
        if (this.interpolator != interpolator) {
            this.interpolator = interpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), interpolator);
        }
        this.lastY = 0;
        this.lastX = 0;
        recyclerView.setScrollState(2);
        // The scroller always starts at (0,0), which matches the zeroed lastX and lastY.
        this.scroller.startScroll(0, 0, dx, dy, duration);
        // Below API 23 the offset is computed once right away, before the first frame is posted.
        if (Build.VERSION.SDK_INT < 23) {
            this.scroller.computeScrollOffset();
        }
        postOnAnimation();
    }

    @Override
    public final void run() {
        ItemListView recyclerView = this.host;
        int[] pair = recyclerView.reusableIntPair;
        // Without a layout manager nothing can scroll, so the pending frame and the animation are
        // cancelled and the flags stay as they were.
        if (recyclerView.layoutManager == null) {
            recyclerView.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }
        this.postponed = false;
        this.processing = true;
        // Pending adapter updates are applied before this frame's delta is scrolled.
        recyclerView.consumePendingUpdates();
        OverScroller overScroller = this.scroller;
        if (overScroller.computeScrollOffset()) {
            int currX = overScroller.getCurrX();
            int currY = overScroller.getCurrY();
            int dx = currX - this.lastX;
            int dy = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;
            // pair, preScrollPair and nestedScrollPair are all the same reusableIntPair array, so
            // reading pair after a dispatch reads what that dispatch consumed.
            int[] preScrollPair = recyclerView.reusableIntPair;
            preScrollPair[0] = 0;
            preScrollPair[1] = 0;
            if (recyclerView.dispatchNestedPreScroll(dx, dy, preScrollPair, null, 1)) {
                // A parent that takes part of the delta first shrinks it: with dy = 30 and 10
                // consumed by the parent, 20 remain for the list.
                dx -= pair[0];
                dy -= pair[1];
            }
            // Glows are left alone when the overscroll mode is View.OVER_SCROLL_NEVER.
            if (recyclerView.getOverScrollMode() != 2) {
                recyclerView.releaseGlowsOnScroll(dx, dy);
            }
            int consumedX;
            int consumedY;
            // Without an adapter the list consumes nothing and the whole delta passes on to nested
            // scroll.
            if (recyclerView.adapter != null) {
                pair[0] = 0;
                pair[1] = 0;
                recyclerView.scrollStep(dx, dy, pair);
                consumedX = pair[0];
                consumedY = pair[1];
                dx -= consumedX;
                dy -= consumedY;
                TargetScroller smoothScroller = recyclerView.layoutManager.smoothScroller;
                if (smoothScroller != null && !smoothScroller.pendingInitialRun && smoothScroller.running) {
                    int itemCount = recyclerView.state.getItemCount();
                    // An empty list stops the smooth scroller; a target past the end is clamped to
                    // the last position before it is notified.
                    if (itemCount == 0) {
                        smoothScroller.stop();
                    } else if (smoothScroller.targetPosition >= itemCount) {
                        smoothScroller.targetPosition = itemCount - 1;
                        smoothScroller.onAnimation(consumedX, consumedY);
                    } else {
                        smoothScroller.onAnimation(consumedX, consumedY);
                    }
                }
            } else {
                consumedX = 0;
                consumedY = 0;
            }
            // Item decorations are redrawn every frame because their position depends on the
            // scroll.
            if (!recyclerView.itemDecorations.isEmpty()) {
                recyclerView.invalidate();
            }
            int[] nestedScrollPair = recyclerView.reusableIntPair;
            nestedScrollPair[0] = 0;
            nestedScrollPair[1] = 0;
            recyclerView.dispatchNestedScroll(consumedX, consumedY, dx, dy, null, 1, nestedScrollPair);
            // This is what remains after the nested parent also consumed part of the delta, and it
            // decides below whether the scroll has hit an edge.
            int unconsumedX = dx - pair[0];
            int unconsumedY = dy - pair[1];
            if (consumedX != 0 || consumedY != 0) {
                recyclerView.dispatchOnScrolled(consumedX, consumedY);
            }
            // If the scroll bars could not be woken, the view is invalidated instead so it still
            // redraws.
            if (!BaseItemListView.tryAwakenScrollBars(recyclerView)) {
                recyclerView.invalidate();
            }
            boolean finishedX = overScroller.getCurrX() == overScroller.getFinalX();
            boolean finishedY = overScroller.getCurrY() == overScroller.getFinalY();
            // Scrolling continues only while the scroller is unfinished and some axis still short
            // of its final position consumed its whole last step. For example, a vertical fling
            // that reaches the end of the list leaves unconsumedY nonzero and stops here even
            // though the scroller still runs.
            boolean doneScrolling = !(!overScroller.isFinished() && (!finishedX && unconsumedX == 0 || !finishedY && unconsumedY == 0));
            TargetScroller pendingScroller = recyclerView.layoutManager.smoothScroller;
            // A repost here happens during processing, so it only sets postponed; the actual post
            // comes at the end of run.
            if (pendingScroller != null && pendingScroller.pendingInitialRun || !doneScrolling) {
                postOnAnimation();
                PrefetchWorker prefetchWorker = recyclerView.prefetchWorker;
                if (prefetchWorker != null) {
                    prefetchWorker.schedulePrefetch(recyclerView, consumedX, consumedY);
                }
            } else {
                if (recyclerView.getOverScrollMode() != 2) {
                    // Each axis gets the scroller's current speed, with the sign of the distance
                    // left unconsumed; an axis with nothing left over gets 0.
                    int currVelocity = (int) overScroller.getCurrVelocity();
                    int velocityX;
                    if (unconsumedX < 0) {
                        velocityX = -currVelocity;
                    } else if (unconsumedX > 0) {
                        velocityX = currVelocity;
                    } else {
                        velocityX = 0;
                    }
                    int velocityY;
                    if (unconsumedY < 0) {
                        velocityY = -currVelocity;
                    } else if (unconsumedY > 0) {
                        velocityY = currVelocity;
                    } else {
                        velocityY = 0;
                    }
                    // A glow absorbs velocity only when it is not already animating.
                    if (velocityX < 0) {
                        recyclerView.ensureLeftGlow();
                        if (recyclerView.leftGlow.isFinished()) {
                            recyclerView.leftGlow.onAbsorb(-velocityX);
                        }
                    } else if (velocityX > 0) {
                        recyclerView.ensureRightGlow();
                        if (recyclerView.rightGlow.isFinished()) {
                            recyclerView.rightGlow.onAbsorb(velocityX);
                        }
                    }
                    if (velocityY < 0) {
                        recyclerView.ensureTopGlow();
                        if (recyclerView.topGlow.isFinished()) {
                            recyclerView.topGlow.onAbsorb(-velocityY);
                        }
                    } else if (velocityY > 0) {
                        recyclerView.ensureBottomGlow();
                        if (recyclerView.bottomGlow.isFinished()) {
                            recyclerView.bottomGlow.onAbsorb(velocityY);
                        }
                    }
                    if (velocityX != 0 || velocityY != 0) {
                        WeakHashMap viewMap = ViewCompatCache.viewMap;
                        ViewAnimationCompat.postInvalidateOnAnimation(recyclerView);
                    }
                }
                // When the scroll ends, stored prefetch positions are reset to -1 and the count to
                // 0.
                if (BaseItemListView.PREFETCH_ENABLED) {
                    PrefetchRegistry prefetchState = recyclerView.prefetchRegistry;
                    int[] positions = (int[]) prefetchState.positions;
                    if (positions != null) {
                        Arrays.fill(positions, -1);
                    }
                    prefetchState.count = 0;
                }
            }
        }
        // A smooth scroller still waiting for its first run gets a zero step even on frames where
        // the OverScroller has finished.
        TargetScroller smoothScroller = recyclerView.layoutManager.smoothScroller;
        if (smoothScroller != null && smoothScroller.pendingInitialRun) {
            smoothScroller.onAnimation(0, 0);
        }
        this.processing = false;
        // A repost requested during this run is honoured here. Otherwise the view goes back to the
        // idle scroll state and stops its nested scroll.
        if (this.postponed) {
            recyclerView.removeCallbacks(this);
            WeakHashMap viewMap = ViewCompatCache.viewMap;
            ViewAnimationCompat.postOnAnimation(recyclerView, this);
        } else {
            recyclerView.setScrollState(0);
            recyclerView.stopNestedScroll(1);
        }
    }
}

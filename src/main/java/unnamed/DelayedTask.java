/*
 * A delayed runnable, ordered by its nanoTime, that can be put into a TaskQueue and later
 * disposed. The volatile _heap field holds either the owning queue or
 * TypeInstantiator.removedMarker once disposed. addToHeap and dispose are both synchronized on the
 * task, so they cannot interleave on the same task, and addToHeap also locks the queue while it
 * reads and changes it. compareTo lets the queue order tasks by their times.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, Disposable {
    /**
     * Being volatile lets getHeap read the current owner without taking the task's lock.
     */
    private volatile Object _heap;

    /**
     * This is the sort key for compareTo, and addToHeap may raise it before queuing.
     */
    public long nanoTime;

    public int heapIndex;

    public DelayedTask(long nanoTime) {
        this.nanoTime = nanoTime;
        heapIndex = -1;
    }

    public final DelayHeap getHeap() {
        Object heap=_heap;
        // Returns null both before any queue is set and after dispose has stored the removed
        // marker.
        return heap instanceof DelayHeap ? (DelayHeap)heap : null;
    }

    // Returns 0 when queued, 1 when the event loop has completed, 2 when this task was already disposed.
    public final synchronized int addToHeap(long nanoTime, TaskQueue delayedTaskQueue, EventLoopState eventLoopState) {
        // A disposed task is never queued again, and its time is left untouched.
        if (_heap == TypeInstantiator.removedMarker) {
            return 2;
        }

        synchronized (delayedTaskQueue) {
            int i;
            {
                DelayedTask objectNode = delayedTaskQueue.peek();
                int stateIndex = EventLoopState.stateIndex;
                if (eventLoopState.isCompleted()) {
                    i = 1;
                }
                else {
                    // With an empty queue, the caller's time becomes the queue's reference time as
                    // given.
                    if (objectNode == null) {
                        delayedTaskQueue.timeNow = nanoTime;
                    }
                    else {
                        long objectNanoTime = objectNode.nanoTime;
                        // The effective time becomes max(timeNow, min(head time, caller time));
                        // for example, with timeNow=100, head=90 and caller=120, nanoTime drops to
                        // 90, which does not exceed 100, so 100 is used and timeNow stays 100.
                        if (objectNanoTime - nanoTime < 0) {
                            nanoTime = objectNanoTime;
                        }

                        long queueNanoTime = delayedTaskQueue.timeNow;
                        if (nanoTime - queueNanoTime > 0) {
                            delayedTaskQueue.timeNow = nanoTime;
                        }
                        else {
                            nanoTime = queueNanoTime;
                        }
                    }
                    {
                        // The task is raised to at least the effective time, so a task due at 80
                        // in the example above is stored as due at 100.
                        if (this.nanoTime - nanoTime < 0) {
                            this.nanoTime = nanoTime;
                        }
                        delayedTaskQueue.add(this);
                        i = 0;
                    }
                }
            }

            return i;
        }
    }

    @Override
    public final synchronized void dispose() {
        Object heap = _heap;
        Symbol stockSymbol = TypeInstantiator.removedMarker;
        if (heap == stockSymbol) {
            return;
        }

        {
            // Only a TaskQueue owner is asked to remove the task; any other value of _heap skips
            // removal.
            DelayHeap objectScheduler = heap instanceof TaskQueue ? (TaskQueue)heap : null;
            if (objectScheduler != null) {
                objectScheduler.remove(this);
            }
        }

        // The marker is stored even when there was no queue, so a later addToHeap returns 2 and
        // setHeap rejects the task.
        this._heap = stockSymbol;
    }

    @Override
    public final int compareTo(Object object) {
        DelayedTask delayedTask = (DelayedTask)object;
        
        long this_nanoTime = nanoTime;

        long target_nanoTime = delayedTask.nanoTime;

        {
            int i;

            // Comparing the difference to zero, instead of the raw values, follows the usual
            // nanoTime idiom, which stays correct across long wraparound while the two times are
            // less than 2^63 apart.
            long ret = this_nanoTime - target_nanoTime;
            if (ret > 0) {
                i = 1;
            }
            else if (ret < 0) {
                i = -1;
            }
            else {
                i = 0;
            }

            return i;
        }
    }

    public final void setHeap(TaskQueue delayedTaskQueue) {
        // After dispose, setting a queue is rejected through ErrorReporter.illegalArgument instead
        // of attaching the task.
        if (_heap != TypeInstantiator.removedMarker) {
            _heap = delayedTaskQueue;
        }
        else {
            ErrorReporter.illegalArgument("Failed requirement.");
        }
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + nanoTime + "]";
    }
}

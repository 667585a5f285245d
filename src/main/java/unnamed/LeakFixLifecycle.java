/*
 * Lifecycle callback bound to one activity instance. After that activity is destroyed, the first
 * later pause whose tracked token matches lastToken posts a token cleanup task to the front of
 * ActivityTracker's handler queue. The watched activity is matched by identity in the start and
 * destroy callbacks. In a pause it is matched by token and hash code instead, because the
 * reference is dropped on destroy. The task is posted only if the activity was never started after
 * registration, and posted keeps it to at most one.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LeakFixLifecycle implements Application.ActivityLifecycleCallbacks {
    public Activity activity;

    /**
     * Kept apart from activity because that reference is set to null on destroy; onActivityPaused
     * compares against this value to recognise the same instance.
     */
    public final int activityHash;
    /**
     * Set in onActivityStarted despite its name; once true, the cleanup task is never posted.
     */
    public boolean resumed = false;
    public boolean destroyed = false;
    /**
     * Compared by reference with the tracker's token for the paused activity, and cleared after
     * the task is posted.
     */
    public Object lastToken;
    public boolean posted = false;

    public LeakFixLifecycle(Activity activity) {
        this.activity = activity;
        this.activityHash = activity.hashCode();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        if (this.activity == activity) {
            this.resumed = true;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            // Dropping the reference lets the destroyed activity be collected; from here on only
            // the stored hash identifies it.
            this.activity = null;
            this.destroyed = true;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        if (this.destroyed && !this.posted && !this.resumed) {
            Object obj = this.lastToken;
            Object token;
            int hashCode;
            // A failure while reading the tracker's map or the hash ends this pause without
            // posting; posted stays false, so a later pause can try again.
            try {
                token = ActivityTracker.tokenMap.get(activity);
                if (token != obj) {
                    return;
                }
                hashCode = activity.hashCode();
            } catch (Throwable e) {
                return;
            }
            if (hashCode == this.activityHash) {
                try {
                    Object state = ActivityTracker.stateMap.get(activity);
                    // postAtFrontOfQueue runs the cleanup before any messages already waiting on
                    // that handler.
                    ActivityTracker.handler.postAtFrontOfQueue(new TokenCleanupTask(state, token, 3, false));
                } catch (Throwable e) {
                    return;
                }
                this.posted = true;
                this.lastToken = null;
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }
}

/*
 * Application-wide lifecycle callback that keeps the most recently resumed activity and runs
 * registered listeners on every resume. It also holds the set of live video, image, music, mirror
 * and cast screens. register attaches the singleton to the App once, and after that the lifecycle
 * callbacks update the shared static state. When a finishing tracked screen is destroyed and no
 * other live tracked screen remains unfinished, onActivityDestroyed passes the application context
 * and "extra_from_cast_end" to TypeInstantiator.launchWithExtra.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sydavex.cast.App;
import com.sydavex.cast.ui.LauncherActivity;
import com.sydavex.cast.ui.castplus.CastPlusPlayActivity;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 追踪当前处于前台的 Activity 以及存活的播放/投屏页面
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so readers on other threads see the latest value written by the callbacks; it may
     * hold a finishing or launcher activity, which getResumedActivity filters out.
     */
    public static volatile Activity resumedActivity;
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * Copy-on-write so listeners can be added or removed while onActivityResumed is iterating over
     * them.
     */
    public static final CopyOnWriteArrayList<Function0<?>> resumeListeners =
            new CopyOnWriteArrayList<>();

    /**
     * 存活的全屏/图片/投屏 Activity
     */
    public static final HashSet<Activity> aliveActivities = new HashSet<>();

    /** 判断 Activity 是否为需要追踪的全屏/图片/投屏页面 */
    public static boolean isTrackedActivity(Activity activity) {
        // Suffix matching accepts these class names in any package, while CastPlusPlayActivity is
        // matched by type, so its subclasses count too.
        String cls = activity.getClass().getName();
        return activity instanceof CastPlusPlayActivity
                || cls.endsWith(".VideoActivity")
                || cls.endsWith(".ImageActivity")
                || cls.endsWith(".MusicActivity")
                || cls.endsWith(".NewMusicActivity")
                || cls.endsWith(".MirrorActivity");
    }

    public static volatile boolean registered;

    public static Activity getResumedActivity() {
        Activity activity = resumedActivity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || (activity instanceof LauncherActivity)) {
            return null;
        }
        return activity;
    }

    /** 幂等注册 */
    public final void register(App app) {
        // A second call returns before registering, so the callbacks are not attached twice.
        if (registered) return;
        registered = true;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isTrackedActivity(activity)) {
            aliveActivities.add(activity);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        for (Function0<?> listener : resumeListeners) {
            // A throwing listener is handed to InlineHelpers.wrapFailure and the loop goes on with
            // the next listener.
            try {
                listener.invoke();
            } catch (Throwable t) {
                InlineHelpers.wrapFailure(t);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the stored one, so a late pause of an older
        // activity cannot erase a newer resumed one.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
        // 追踪存活的全屏/图片/投屏 Activity
        aliveActivities.remove(activity);
        // 当移除的是 finishing() 的受追踪页面，且其余存活的受追踪页面也都在 finishing() 时，发出投屏结束事件
        if (activity.isFinishing() && isTrackedActivity(activity)) {
            // The destroyed activity was removed above, so it is not counted, and with no other
            // tracked screens left allFinished stays true. Example: a finishing VideoActivity
            // destroyed while an ImageActivity is alive and not finishing gives false, so no event
            // is sent.
            boolean allFinished = true;
            if (!aliveActivities.isEmpty()) {
                for (Activity a : aliveActivities) {
                    if (!a.isFinishing()) {
                        allFinished = false;
                        break;
                    }
                }
            }
            if (allFinished) {
                Context applicationContext = activity.getApplicationContext();
                TypeInstantiator.launchWithExtra(applicationContext, "extra_from_cast_end");
            }
        }
    }
}

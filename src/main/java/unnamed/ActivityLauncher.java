package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** Starts the screen whose intent a task builds; from a service or the application, as a new task. */
public final class ActivityLauncher {
    /** Starts that wait for the home screen: they run when it is next resumed. */
    private static final List<Runnable> pendingOnHome = new ArrayList<>();

    private ActivityLauncher() {
    }

    public static synchronized void runOnHomeResumed(Runnable action) {
        pendingOnHome.add(action);
    }

    public static void onHomeResumed() {
        List<Runnable> actions;
        synchronized (ActivityLauncher.class) {
            actions = new ArrayList<>(pendingOnHome);
            pendingOnHome.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    public static void startActivityByType(Context context, Function1<Context, Intent> task) {
        Intent intent = task.invoke(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

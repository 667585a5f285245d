package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.functions.Function1;

/** Starts the screen whose intent a task builds; from a service or the application, as a new task. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void startActivityByType(Context context, Function1<Context, Intent> task) {
        Intent intent = task.invoke(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package unnamed;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

/**
 * The exit prompt's buttons act through this: the activity it shows over (or none), the choice of
 * options 1 and 2 handed to onOption, and the resumed activity when there is no host.
 */
public final class ExitPrompt {
    public Activity hostActivity;
    public Function1<Integer, ?> onOption;

    public ExitPrompt(Activity hostActivity, Function1<Integer, ?> onOption) {
        this.hostActivity = hostActivity;
        this.onOption = onOption;
    }

    public void onOptionSelected(int option) {
        if (onOption != null) {
            onOption.invoke(option);
        }
    }

    public Activity findActivity() {
        return hostActivity != null ? hostActivity : ActivityTracker.getResumedActivity();
    }
}

/*
 * Handles a click on one of the exit prompt's buttons, with the button chosen by the actionId
 * fixed at construction. Ids 0 and 1 pass choices 1 and 2 to the prompt. Id 2 either posts a task
 * to the host activity's window or launches home and finishes the activity. Any other id finishes
 * the activity and ends the app's own process.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.view.View;

import com.sydavex.cast.App;

public final class ClickActionListener implements View.OnClickListener {
    public final int actionId;
    public final ExitPrompt owner;

    public ClickActionListener(ExitPrompt prompt, int i) {
        this.actionId = i;
        this.owner = prompt;
    }

    @Override
    public final void onClick(View view) {
        int action = this.actionId;
        ExitPrompt prompt = this.owner;
        switch (action) {
            case 0:
                prompt.onOptionSelected(1);
                break;
            case 1:
                prompt.onOptionSelected(2);
                break;
            case 2:
                Activity state = prompt.hostActivity;
                if (state != null) {
                    // Posting to the decor view runs the action on the UI thread, after work
                    // already queued there.
                    state.getWindow().getDecorView().post(new RunnableAction(9, state));
                } else {
                    // Without a host activity, the application object launches home using the
                    // clicked view's context, then any activity the prompt can find is finished.
                    App app = (App) ContextHolder.app();
                    Context viewContext = view.getContext();
                    viewContext.getClass();
                    app.launchHome(viewContext);
                    Activity state2 = prompt.findActivity();
                    if (state2 != null) {
                        state2.finish();
                    }
                }
                break;
            default:
                Activity state3 = prompt.hostActivity;
                if (state3 != null) {
                    state3.finish();
                    // finish() runs before the kill so the activity is asked to close first;
                    // killProcess on myPid ends this app's process.
                    Process.killProcess(Process.myPid());
                } else {
                    Activity state4 = prompt.findActivity();
                    if (state4 != null) {
                        state4.finish();
                    }
                    Process.killProcess(Process.myPid());
                }
                break;
        }
    }
}

package unnamed;

import android.view.View;

/** A step posted to the UI thread, by kind; kind 5: the view takes focus (owner: the dialog that posts it). */
public final class UiDispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public UiDispatchRunnable(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((View) target).requestFocus();
        }
    }
}

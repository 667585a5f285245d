/*
 * Tracks one animation run of an ActionBarContextView: c calls ActionBarContextView.a and clears
 * the canceled flag, b sets that flag, and a, at the end, clears the view's f field and passes the
 * visibility field to ActionBarContextView.b only if no b came in between.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeAnimatorListener implements vi1 {
    public final ActionBarContextView view;
    public boolean canceled;
    public int visibility;

    public ActionModeAnimatorListener(ActionBarContextView view) {
        this.view = view;
        this.canceled = false;
    }

    // Applies the final visibility unless the animation was canceled.
    @Override
    public final void a() {
        if (!this.canceled) {
            this.view.f = null;
            ActionBarContextView.b(this.view, this.visibility);
        }
    }

    @Override
    public final void b() {
        canceled = true;
    }

    @Override
    public final void c() {
        ActionBarContextView.a(this.view);
        // Reset after the start call so a reused listener does not carry a cancel over from an
        // earlier run.
        this.canceled = false;
    }
}

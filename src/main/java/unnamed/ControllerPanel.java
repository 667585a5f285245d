package unnamed;

import android.content.Context;

/** One part of the player's controls; owner is the MediaController it belongs to. */
public abstract class ControllerPanel {
    public final Context context;
    public final Object owner;

    protected ControllerPanel(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
    }
}

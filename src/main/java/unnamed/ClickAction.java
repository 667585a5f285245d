package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** A click that runs an action, by kind; kind 5: the Cast+ play overlay's close button. */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Function0<?> action;

    public ClickAction(int kind, Function0<?> action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.invoke();
    }
}

package unnamed;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

/** A back-press callback (enabled) that hands the press to onBack, given this callback; kind 1: a screen's own back handling. */
public final class ActionSlot extends OnBackPressedCallback {
    public final int kind;
    public final Function1 onBack;

    public ActionSlot(int kind, Function1 onBack) {
        super(true);
        this.kind = kind;
        this.onBack = onBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleOnBackPressed() {
        onBack.invoke(this);
    }
}

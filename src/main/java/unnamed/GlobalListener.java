package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A home UI-event listener (UiEventBus); kind 1 redraws the side menu's selection marks. */
public final class GlobalListener implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public GlobalListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        ((GridPagerController) target).updateItemSelectionState();
        return Unit.INSTANCE;
    }
}

/*
 * Callback taking a view holder, a view and a selected flag: kind 0 sets the view's selected
 * state, and any other kind passes the flag to AppUtils.animateScale. It returns Unit in every
 * case.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;

public final class ViewSelectionAction implements ThreeArgFunction {
    public final int kind;

    public ViewSelectionAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(
            Object o,
            Object o1,
            Object o2
    ) {
        ItemViewHolder holder = (ItemViewHolder) o;
        View view = (View) o1;
        // Unboxing a null flag throws NullPointerException, and arguments of other types fail the
        // casts with ClassCastException.
        boolean selected = (Boolean) o2;
        switch (kind) {
            case 0: {
                // The getClass calls act as null checks, throwing before the view is touched.
                holder.getClass();
                view.getClass();
                view.setSelected(selected);
                break;
            } case 1: {
                holder.getClass();
                view.getClass();
                AppUtils.animateScale(view, selected);
                break;
            }
            default: {
                holder.getClass();
                view.getClass();
                AppUtils.animateScale(view, selected);
                break;
            }
        }

        Object unitValue = Unit.INSTANCE;
        return unitValue;
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

/**
 * Makes a BindingAdapter row's view: viewMaker (given the parent) when set, else the adapter's
 * layout inflated.
 */
public class ItemLayoutFactory {
    public Function1<ViewGroup, View> viewMaker;

    public View create(ViewGroup parent, int layoutId) {
        if (viewMaker != null) {
            return viewMaker.invoke(parent);
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}

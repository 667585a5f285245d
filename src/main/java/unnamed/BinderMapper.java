package unnamed;

import android.view.View;

import java.util.List;

/**
 * A module's data-binding mapper: the binding of a layout it knows (by layout id, for an inflated
 * root), and the mappers of the modules it depends on.
 */
public abstract class BinderMapper {
    public abstract LayoutBinding getDataBinder(View view, int layoutId);

    public abstract List<BinderMapper> collectDependencies();
}

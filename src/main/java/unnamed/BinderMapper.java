package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * A module's data-binding mapper: the binding of a layout it knows (by layout id, for an inflated
 * root), and the mappers of the modules it depends on. A module that overrides neither binds no
 * layout of this app and depends on no other mapper.
 */
public class BinderMapper {
    public LayoutBinding getDataBinder(View view, int layoutId) {
        return null;
    }

    public List<BinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}

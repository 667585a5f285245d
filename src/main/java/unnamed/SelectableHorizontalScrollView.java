/*
 * Abstract horizontal scroll view that also receives AdapterView item-selection callbacks, which
 * subclasses must implement.
 */
package unnamed;

import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class SelectableHorizontalScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {


    protected SelectableHorizontalScrollView() {
        super(null);
    }
}

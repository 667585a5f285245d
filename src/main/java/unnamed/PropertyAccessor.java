/*
 * Supplies an Android Property together with its start and end float values for a given view.
 */
package unnamed;

import android.util.Property;
import android.view.View;

public interface PropertyAccessor {
    float getEndValue(View view);

    Property getProperty();

    float getStartValue(View view);
}

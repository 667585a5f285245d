/*
 * Lets a view accept a listener for fit-system-windows callbacks.
 */
package unnamed;

import androidx.appcompat.widget.FitWindowsViewGroup;

public interface FitSystemWindowsHost {
    void setOnFitSystemWindowsListener(FitWindowsViewGroup.OnFitSystemWindowsListener listener);
}

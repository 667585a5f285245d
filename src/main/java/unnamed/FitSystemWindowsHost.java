package unnamed;

/**
 * Lets a caller set the listener for fit-system-windows callbacks.
 */
public interface FitSystemWindowsHost {
    void setOnFitSystemWindowsListener(FitSystemWindowsListener listener);
}

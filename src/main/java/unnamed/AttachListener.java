package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * Notified when a LifecycleListener is attached and when it is detached.
 */
public interface AttachListener {
    void onAttach(LifecycleListener listener);

    void onDetach(LifecycleListener listener);
}

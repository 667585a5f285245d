package unnamed;

/** A factory with saved state: its registry and the lifecycle that saves it. */
public abstract class SavedStateOwner implements ViewModelFactory {
    public LifecycleHandle lifecycle;
    public SavedStateStore registry;
}

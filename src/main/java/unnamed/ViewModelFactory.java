package unnamed;

/** Creates view models; without extras a model is made through its no-argument constructor. */
public interface ViewModelFactory {
    default ViewModel create(Class<? extends ViewModel> modelClass, CreationExtrasMap extras) {
        return create(modelClass);
    }

    default ViewModel create(Class<? extends ViewModel> modelClass) {
        try {
            return modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}

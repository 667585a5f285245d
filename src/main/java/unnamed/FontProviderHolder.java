package unnamed;

/** Takes the callback of a font load. */
public interface FontProviderHolder {
    void register(DefaultConverterFactory callback);
}

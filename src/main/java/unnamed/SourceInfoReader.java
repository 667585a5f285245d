package unnamed;

/** FontStyleExtractor under the names MediaSourceBinder gives it: start index and cached flag. */
public interface SourceInfoReader extends FontStyleExtractor {
    int getStartIndex(Object source);

    boolean isCached(Object source);

    @Override
    default int getWeight(Object font) {
        return getStartIndex(font);
    }

    @Override
    default boolean isItalic(Object font) {
        return isCached(font);
    }
}

package unnamed;

/** Reads the weight and italic flag of a font entry. */
public interface FontStyleExtractor {
    int getWeight(Object font);

    boolean isItalic(Object font);
}

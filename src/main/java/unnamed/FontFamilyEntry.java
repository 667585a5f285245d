package unnamed;

/** A font family resource: its font files. */
public final class FontFamilyEntry {
    public FontFileEntry[] entries;
}

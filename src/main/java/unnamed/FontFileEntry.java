package unnamed;

/** One font file of a font family resource: weight, italic flag, resource id and file name. */
public final class FontFileEntry {
    public int startIndex;
    public boolean cached;
    public int resourceId;
    public String fileName;
}

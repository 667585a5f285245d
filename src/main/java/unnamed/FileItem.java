/*
 * Immutable value holding a file's path, name and classify string, with equality, hashing and its
 * text form all built from those three fields.
 */
package unnamed;

public final class FileItem {
    public final String classify;
    public final String name;
    public final String path;

    public FileItem(String path, String name, String classify) {
        this.path = path;
        this.name = name;
        this.classify = classify;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FileItem)) {
                return false;
            }
            FileItem fileItem = (FileItem) obj;
            // Items are equal only when path, name and classify all match; each field is
            // dereferenced, so none may be null.
            if (!this.path.equals(fileItem.path) || !this.name.equals(fileItem.name) || !this.classify.equals(fileItem.classify)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes all three fields, so items that are equal also get equal hashes, as equals
        // requires.
        return this.classify.hashCode() + InlineHelpers.hashStep(this.path.hashCode() * 31, 31, this.name);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(path=");
        sb.append(this.path);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", classify=");
        // InlineHelpers.appendAndClose receives classify and ')' to finish the Item(...) text.
        return InlineHelpers.appendAndClose(sb, this.classify, ')');
    }
}

package unnamed;

public final class FileItem2 {
    public final String classify;
    public final String name;
    public final String path;

    public FileItem2(String path, String name, String classify) {
        this.path = path;
        this.name = name;
        this.classify = classify;
    }

    /**
     * Equal only when path, name and classify all match. All three must be non-null, here and in
     * hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FileItem2)) {
                return false;
            }
            FileItem2 fileItem2 = (FileItem2) obj;
            if (!this.path.equals(fileItem2.path) || !this.name.equals(fileItem2.name) || !this.classify.equals(fileItem2.classify)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same three fields that equals compares, so equal items hash alike.
     */
    @Override
    public final int hashCode() {
        return this.classify.hashCode() + InlineHelpers.hashStep(this.path.hashCode() * 31, 31, this.name);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Item(path=");
        sb.append(this.path);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", classify=");
        return InlineHelpers.appendAndClose(sb, this.classify, ')');
    }
}

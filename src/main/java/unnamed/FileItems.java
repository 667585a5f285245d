package unnamed;

import java.io.File;

/** Makes the item of a received file: its path, name and kind (picture, video, apk, ...). */
public final class FileItems {
    private FileItems() {
    }

    /** A null name stands for the file's own name. */
    public static FileItem fromPath(String path, String name) {
        return new FileItem(path, name != null ? name : new File(path).getName(), FileOpener.typeOf(path));
    }
}

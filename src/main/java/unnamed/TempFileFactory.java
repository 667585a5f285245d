package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/**
 * Temp files of the upload server: NanoHTTPD's default manager, one per request, which also lists
 * the files it makes (the first holds the request body while it arrives).
 */
public final class TempFileFactory implements NanoHTTPD.TempFileManagerFactory {
    /** The manager of the request that this thread serves. */
    static final ThreadLocal<Manager> current = new ThreadLocal<>();

    @Override
    public NanoHTTPD.TempFileManager create() {
        Manager manager = new Manager();
        current.set(manager);
        return manager;
    }

    static final class Manager extends NanoHTTPD.DefaultTempFileManager {
        final List<File> files = new CopyOnWriteArrayList<>();

        @Override
        public NanoHTTPD.TempFile createTempFile(String filenameHint) throws Exception {
            NanoHTTPD.TempFile tempFile = super.createTempFile(filenameHint);
            files.add(new File(tempFile.getName()));
            return tempFile;
        }
    }
}

package unnamed;

import fi.iki.elonen.NanoHTTPD;

/** Temp files of the upload server: NanoHTTPD's default manager, one per request. */
public final class TempFileFactory implements NanoHTTPD.TempFileManagerFactory {
    @Override
    public NanoHTTPD.TempFileManager create() {
        return new NanoHTTPD.DefaultTempFileManager();
    }
}

package unnamed;

import java.util.logging.Logger;

import fi.iki.elonen.NanoHTTPD;

/** The upload server's log, under NanoHTTPD's logger name. */
public final class HttpServer {
    public static final Logger LOGGER = Logger.getLogger(NanoHTTPD.class.getName());

    private HttpServer() {
    }
}

package com.sydavex.cast.data;

import java.io.IOException;

/**
 * Errors of a cast session's event stream (the nested form of CastSessionEvents$Rejected.java,
 * which Kotlin callers name CastSessionEvents.Rejected).
 */
public final class CastSessionEvents {
    private CastSessionEvents() {
    }

    /**
     * Thrown when the server rejects the SSE request; carries the HTTP status and the reason.
     */
    public static final class Rejected extends IOException {
        private final int status;
        private final String reason;

        public Rejected(int status, String reason) {
            // The message carries only the status code. The reason is kept separately and read
            // through getReason.
            super("SSE HTTP " + status);
            this.status = status;
            this.reason = reason;
        }

        public final String getReason() {
            return this.reason;
        }

        public final int getStatus() {
            return this.status;
        }
    }
}

package com.sydavex.cast.data;

import java.io.IOException;

/**
 * Thrown when the server rejects the SSE request; carries the HTTP status and the reason.
 */
public final class CastSessionEvents$Rejected extends IOException {
    private final int status;
    private final String reason;

    public CastSessionEvents$Rejected(int status, String reason) {
        // The message carries only the status code. The reason is kept separately and read through
        // getReason.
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

/*
 * Named task that sends an HTTP/2 WINDOW_UPDATE for one stream through the connection's writer. An
 * IOException closes the connection with PROTOCOL_ERROR as both codes, passing the exception
 * along, and a RuntimeException from that close is swallowed so the task ends quietly.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class WindowUpdateTask extends NamedRunnable {
    public final Http2Connection connection;
    public final long increment;
    public final int streamId;

    public WindowUpdateTask(
            Http2Connection connection,
            Object[] args,
            int streamId,
            long increment
    ) {
        super("OkHttp Window Update %s stream %d", args);

        this.connection = connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final void execute() {
        Http2Connection connection = this.connection;
        try {
            // Under HTTP/2, stream id 0 addresses the connection-level window rather than a single
            // stream.
            connection.getWriter().windowUpdate(this.streamId, this.increment);
            return;
        } catch (IOException exception) {
            try {
                ErrorCode protocolError = ErrorCode.PROTOCOL_ERROR;
                connection.close$okhttp(protocolError, protocolError, exception);
                return;
            } catch (RuntimeException ex) {
                return;
            }
        }
    }
}

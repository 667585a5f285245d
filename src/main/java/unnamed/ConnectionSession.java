package unnamed;

import java.io.OutputStream;

/**
 * The connection the channels of ChannelStream share; frames are written to output.
 */
public class ConnectionSession {
    public final OutputStream output;

    public ConnectionSession(OutputStream output) {
        this.output = output;
    }
}

package unnamed;

import java.nio.ByteBuffer;

/** Loads the frames of an animated image from its decoder's data. */
public class FrameLoader {
    public final FrameDecoder decoder;

    public FrameLoader(FrameDecoder decoder) {
        this.decoder = decoder;
    }

    public static final class FrameDecoder {
        public final ByteBuffer data;

        public FrameDecoder(ByteBuffer data) {
            this.data = data;
        }
    }
}

package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

/** Byte buffers to files. */
public final class ImageIo {
    /** A spare buffer that callers may reuse. */
    public static final AtomicReference<byte[]> tempBufferRef = new AtomicReference<>();

    private ImageIo() {
    }

    public static void writeToFile(ByteBuffer buffer, File file) throws IOException {
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        try (FileOutputStream out = new FileOutputStream(file); FileChannel channel = out.getChannel()) {
            channel.write(source);
        }
    }
}

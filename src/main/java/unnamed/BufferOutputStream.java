/*
 * Adapts an okio Buffer to java.io.OutputStream so that each write lands directly in the buffer.
 * close and flush do nothing, so the buffer stays usable after the stream is closed.
 */
package unnamed;

import okio.Buffer;

import java.io.OutputStream;

public final class BufferOutputStream extends OutputStream {
    public final Buffer buffer;

    public BufferOutputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String toString() {
        return this.buffer + ".outputStream()";
    }

    @Override
    public final void write(int i) {
        this.buffer.writeByte((byte) i);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        this.buffer.write(bytes, offset, length);
    }
}

/*
 * Walks a GIF byte buffer to build a GifHeader with screen size, an optional global color table,
 * and one GifFrame per image with its position and timing. Frame pixel data is not decoded: each
 * frame records the buffer position where its data starts, and the data is then skipped. Read
 * errors are never thrown. The helpers set header.status to 1, and the main loop stops as soon as
 * hasError sees that. The buffer and header must be set before parseHeader2 runs, and the buffer's
 * byte order decides how readShort reads the two-byte fields.
 */
package unnamed;

import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifHeaderParser {

    public ByteBuffer buffer;
    public final byte[] block = new byte[256];
    public int blockSize = 0;
    public GifHeader header;

    public final boolean hasError() {
        // Any non-zero status counts as an error; the helpers here only ever set it to 1.
        return this.header.status != 0;
    }

    /**
     * With no buffer it reports through ErrorReporter and returns null. A header that already has
     * an error comes back as is, without reading further.
     */
    public final GifHeader parseHeader2() {
        if (this.buffer == null) {
            ErrorReporter.illegalState("You must call setData() before parseHeader()");
            return null;


        } else if (this.hasError()) {
            return this.header;

        } else {
            StringBuilder id = new StringBuilder();

            // Only the first three of the six signature bytes are checked, so the version part is
            // read but not checked.
            int n = 6;

            for (int i = 0; i < n; i++) {
                char c = (char) this.readByte();
                id.append(c);
            }

            // VALID HEADER
            if (!id.toString().startsWith("GIF")) {
                this.header.status = 1;
                return this.header;
            }

            // DIMENSIONS
            this.header.width = this.readShort();
            this.header.height = this.readShort();

            // HEADER
            byte packed = (byte) this.readByte();
            this.header.hasGlobalColorTable = ((packed & 0x80) != 0);  // 0x80 = 1000 0000
            // 2 ^ ((packed & 0x07) + 1)
            this.header.globalColorTableSize = (int) Math.pow(2.0, ((double) ((packed & 0x07) + 1)));// 0x07 = 0000 0111
            this.header.backgroundColorIndex = this.readByte();
            this.readByte(); // pixel aspect ratio, not kept
            if (this.header.hasGlobalColorTable && !this.hasError()) {
                this.header.globalColorTable = this.readColorTable(this.header.globalColorTableSize);
                if (this.header.globalColorTable != null) {
                    // backgroundColorIndex is 0–255 and the table always has 256 slots, so this
                    // lookup stays in bounds even for a smaller table.
                    this.header.backgroundColor = this.header.globalColorTable[this.header.backgroundColorIndex];
                }
            }

            // CONTENTS
            boolean done = false;

            // Each pass reads one block-type byte. The case that sets done ends the loop, and an
            // unknown byte sets the error status, which also ends it.
            while (!done && !this.hasError() && this.header.frameCount <= Integer.MAX_VALUE) {
                int blockId = this.readByte();
                switch (blockId) {
                    case 33:
                        int type = this.readByte();
                        switch (type) {
                            case 1:
                                // PLAIN TEXT EXTENSION
                                this.skipBlocks();
                                break;
                            case 249:
                                // GRAPHIC CONTROL EXTENSION
                                this.header.currentFrame = new GifFrame();
                                this.readByte(); // empty block size
                                packed = (byte) this.readByte();
                                // disposal
                                int disposal = (packed & (7 << 2)) >> 2;
                                // 28 = 0001 1100
                                this.header.currentFrame.disposal = disposal;
                                if (this.header.currentFrame.disposal == 0) {
                                    this.header.currentFrame.disposal = 1;
                                }

                                this.header.currentFrame.transparencyFlag = (packed & 1) != 0;
                                short delay = this.readShort();
                                // readShort is signed, so a stored delay of 32768 or more comes
                                // back negative and is also replaced by 10.
                                if (delay < 2) {
                                    delay = 10;
                                }

                                // The delay is multiplied by 10. A stored 5 becomes 50, and a
                                // stored 0 or 1 becomes 100.
                                this.header.currentFrame.delay = delay * 10;
                                this.header.currentFrame.transparentIndex = this.readByte();
                                this.readByte(); // terminator
                                break;
                            case 254:
                                // COMMENT EXTENSION
                                this.skipBlocks();
                                break;
                            case 255:
                                // APPLICATION EXTENSION
                                this.readBlock();
                                StringBuilder appId = new StringBuilder();
                                n = 0;

                                while (true) {
                                    if (n >= 11) {
                                        break;
                                    }

                                    // Takes the first 11 bytes of the block just read as the
                                    // application identifier.
                                    char ch = (char) this.block[n];
                                    appId.append(ch);
                                    ++n;
                                }

                                if (appId.toString().equals("NETSCAPE2.0")) {
                                    do {
                                        this.readBlock(); // 2 bytes
                                        if (this.block[0] == 1) {
                                            // values are read but not kept
                                            byte first = this.block[1];
                                            byte second = this.block[2];
                                        }
                                    }
                                    // Terminator is 0 byte
                                    while (this.blockSize > 0 && !this.hasError());

                                } else {
                                    this.skipBlocks();
                                }
                                break;
                            default:
                                this.skipBlocks();
                        }
                        break;
                    case 44:
                        // Reuses the frame created by a preceding graphic control block. An image
                        // without one gets a fresh frame with default fields.
                        if (this.header.currentFrame == null) {
                            this.header.currentFrame = new GifFrame();
                        }
                        this.header.currentFrame.x = this.readShort();
                        this.header.currentFrame.y = this.readShort();
                        this.header.currentFrame.width = this.readShort();
                        this.header.currentFrame.height = this.readShort();
                        packed = (byte) this.readByte();
                        boolean hasLocalColorTable = (packed & 0x80) != 0; // 1000 0000
                        int localColorTableSize = (int) Math.pow(2.0, (double) ((packed & 7) + 1));
                        this.header.currentFrame.interlace = (packed & 0x40) != 0; // 0100 0000
                        if (hasLocalColorTable) {
                            this.header.currentFrame.localColorTable = this.readColorTable(localColorTableSize);
                        } else {
                            this.header.currentFrame.localColorTable = null;
                        }

                        // Get bitmap start
                        this.header.currentFrame.bufferPosition = this.buffer.position();

                        // Skip block data
                        this.readByte(); // LZW Minimum Code Size
                        this.skipBlocks();

                        if (this.hasError()) {
                            // On error the frame is not counted, and the loop condition then ends
                            // parsing.
                            continue;
                        }

                        this.header.frameCount++;
                        this.header.frames.add(this.header.currentFrame);
                        break;
                    case 59:
                        done = true;
                        break;
                    default:
                        this.header.status = 1;
                }
            }

            if (this.header.frameCount < 0) {
                this.header.status = 1;
            }

            return this.header;
        }
    }

    /**
     * Returns the next byte as 0–255. On any failure it sets the error status and returns 0, which
     * callers such as skipBlocks treat as a terminator.
     */
    public final int readByte() {
        try {
            byte value = this.buffer.get();
            return value & 255;
        } catch (Exception e) {
            this.header.status = 1;
            return 0;
        }

    }

    private short readShort() {
        try {
            // Reads in the buffer's current byte order and advances by two bytes.
            return this.buffer.getShort();
        } catch (BufferUnderflowException e) {
            this.header.status = 1;
            return 0;
        }
    }

    public final void readBlock() {
        // The size byte is at most 255, so the data always fits in the 256-byte block array.
        this.blockSize = this.readByte();
        if (this.blockSize > 0) {
            int n = 0;

            try {
                while (n < this.blockSize) {
                    int count = this.blockSize - n;
                    // A bulk get either copies all count bytes or throws without moving the
                    // position, so this loop runs at most once.
                    this.buffer.get(this.block, n, count);
                    n += count;
                }
            } catch (Exception e) {
                Log.isLoggable("GifHeaderParser", 3);

                this.header.status = 1;

            }
        }

    }


    /**
     * Reads 3 × ncolors bytes as red, green and blue triples into a 256-slot table of opaque ARGB
     * ints. For example, bytes 12 34 56 give 0xFF123456. It returns null if the buffer runs short.
     */
    public final int[] readColorTable(int ncolors) {
        int nbytes = ncolors * 3;
        int[] table = null;
        byte[] colors = new byte[nbytes];

        try {
            this.buffer.get(colors);
            table = new int[256]; // max size to avoid bounds checks

            int index = 0;
            for (int j = 0; j < ncolors; j++) {
                int r = colors[index] & 255;
                int g = colors[index + 1] & 255;
                int b = colors[index + 2] & 255;
                table[j] = (r << 16) | (g << 8) | b | 0xff000000;
                index += 3;
            }
        } catch (BufferUnderflowException e) {
            Log.isLoggable("GifHeaderParser", 3);

            this.header.status = 1;
        }

        return table;
    }

    /**
     * Jumps over a chain of length-prefixed sub-blocks up to the zero-length terminator. The new
     * position is clamped to the limit so that truncated data cannot throw, and the next readByte
     * then fails and ends the chain.
     */
    public final void skipBlocks() {
        int blockSize;
        do {
            blockSize = readByte();
            int blockEnd = Math.min(buffer.position() + blockSize, buffer.limit());
            buffer.position(blockEnd);
        }
        while (blockSize > 0);

    }

}

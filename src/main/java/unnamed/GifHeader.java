package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What GifHeaderParser reads from a GIF: size, colour tables and the metadata of each frame; status
 * becomes 1 when the stream is malformed.
 */
public class GifHeader {
    public int[] globalColorTable;
    public int status;
    public int frameCount;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
    public int width;
    public int height;
    public boolean hasGlobalColorTable;
    public int globalColorTableSize;
    public int backgroundColorIndex;
    public int backgroundColor;
}

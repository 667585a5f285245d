package unnamed;

/**
 * One frame of a GIF as GifHeaderParser reads it: position and size, interlacing, transparency,
 * disposal, delay in ms, where its image data starts and its local colour table (null if none).
 */
public class GifFrame {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean interlace;
    public boolean transparencyFlag;
    public int disposal;
    public int transparentIndex;
    public int delay;
    public int bufferPosition;
    public int[] localColorTable;
}

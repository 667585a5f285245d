package unnamed;

import java.io.IOException;

/**
 * canHandle takes no size. decode also takes width and height, and may throw IOException.
 */
public interface ImageDecoder {
    boolean canHandle(Object source, DecodeOptions options);

    DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException;
}

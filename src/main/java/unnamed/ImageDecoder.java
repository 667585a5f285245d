/*
 * Decoder contract: canHandle tests a source against options, and decode builds a Resource at the
 * requested width and height.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ImageDecoder {
    boolean canHandle(Object source, Options options);

    Resource decode(Object source, int width, int height, Options options) throws IOException;
}

package unnamed;

import com.bumptech.glide.load.Options;

import java.io.File;

/** Writes decoded source data to a cache file (Glide's stream encoder). */
public interface StreamDataEncoder {
    boolean encodeStream(Object data, File file, Options options);
}

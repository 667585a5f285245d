/*
 * An OkHttp request body that either holds a ByteString or wraps another RequestBody, depending on
 * which constructor built it. Length and writing read the ByteString directly or delegate to the
 * wrapped body. The media type always comes from the stored field.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ByteString;

import java.io.IOException;

public final class ContentRequestBody extends RequestBody {
    public final Object content;

    // 0: wraps a ByteString, 1: wraps another RequestBody.
    public final int kind;

    public final MediaType mediaType;

    public ContentRequestBody(MediaType mediaType, ByteString content) {
        super();
        this.kind = 0;
        this.mediaType = mediaType;
        this.content = content;
    }

    @Override
    public final long contentLength() throws IOException {
        switch (this.kind) {
            case 0: {
                return ((ByteString) this.content).size();
            }
        }
        // Any kind other than 0 is treated as a wrapped RequestBody, so the result is whatever
        // that body reports, which by OkHttp's contract may be -1 for an unknown length.
        return ((RequestBody) this.content).contentLength();
    }

    @Override
    public final MediaType contentType() {
        switch (kind) {
            case 0: {
                return this.mediaType;
            }
        }
        return this.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {
        switch (this.kind) {
            case 0: {
                bufferedSink.write((ByteString) this.content);
                return;
            }
        }
        ((RequestBody) this.content).writeTo(bufferedSink);
    }

    /**
     * The argument order differs from the ByteString constructor: the body comes first, then the
     * media type.
     */
    public ContentRequestBody(RequestBody body, MediaType mediaType) {
        super();
        this.kind = 1;
        this.content = body;
        this.mediaType = mediaType;
    }
}

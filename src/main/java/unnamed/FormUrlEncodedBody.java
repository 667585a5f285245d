/*
 * Request body that serializes parallel name and value lists as name=value pairs joined by '&',
 * with the form content type. One routine both writes to the sink and, using a scratch buffer,
 * counts the bytes for contentLength.
 */
package unnamed;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSink;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class FormUrlEncodedBody extends RequestBody {
    public final List values;
    public static final MediaType CONTENT_TYPE = MediaType.get("application/x-www-form-urlencoded");
    public final List names;

    public FormUrlEncodedBody(ArrayList arrayList, ArrayList arrayList2) {
        this.names = Util.toImmutableList(arrayList);
        this.values = Util.toImmutableList(arrayList2);
    }

    @Override // okhttp3.RequestBody
    public final MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override // okhttp3.RequestBody
    public final long contentLength() {
        return writeOrMeasure(null, true);
    }

    @Override // okhttp3.RequestBody
    public final void writeTo(BufferedSink bufferedSink) {
        writeOrMeasure(bufferedSink, false);
    }

    /**
     * Pairs each name with the value at the same index and writes both exactly as given, with no
     * escaping. values must be at least as long as names or get() throws, and extra values are
     * ignored. Example: names [a, b] with values [1, 22] give a=1&b=22, which is 8 bytes; empty
     * lists give 0.
     */
    public final long writeOrMeasure(BufferedSink bufferedSink, boolean countBytes) {
        Buffer buffer;
        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = bufferedSink.buffer();
        }
        List names = this.names;
        int size = names.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                // Byte 38 is '&', written only between pairs so there is no leading separator.
                buffer.writeByte(38);
            }
            String name = (String) names.get(i);
            buffer.writeUtf8(name, 0, name.length());
            // Byte 61 is '='.
            buffer.writeByte(61);
            String value = (String) this.values.get(i);
            buffer.writeUtf8(value, 0, value.length());
        }
        if (countBytes) {
            long bytes = buffer.size();
            buffer.clear();
            return bytes;
        }
        return 0L;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * names and values are parallel lists. Pair i is written verbatim as name=value, and pairs are
 * joined by '&' (38) with '=' (61) between.
 */
public final class FormUrlEncodedBody extends RequestBody {
    public final List values;
    public static final MediaType CONTENT_TYPE = MediaType.a("application/x-www-form-urlencoded");
    public final List names;

    public FormUrlEncodedBody(ArrayList arrayList, ArrayList arrayList2) {
        this.names = PathEncoder.toImmutableList(arrayList);
        this.values = PathEncoder.toImmutableList(arrayList2);
    }

    @Override // okhttp3.RequestBody
    public final MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override // okhttp3.RequestBody
    public final long contentLength() {
        // The length comes from writing into a throwaway buffer. For example, a=1 and b=2 give
        // "a=1&b=2", 7 bytes.
        return writeOrMeasure(null, true);
    }

    @Override // okhttp3.RequestBody
    public final void writeTo(ByteSink bufferedSink) {
        writeOrMeasure(bufferedSink, false);
    }

    public final long writeOrMeasure(ByteSink bufferedSink, boolean countBytes) {
        BufferedSource buffer;
        if (countBytes) {
            buffer = new BufferedSource();
        } else {
            buffer = bufferedSink.buffer();
        }
        List names = this.names;
        int size = names.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.writeByte(38);
            }
            String name = (String) names.get(i);
            buffer.writeUtf8(0, name.length(), name);
            buffer.writeByte(61);
            // values needs at least as many entries as names. Extra values are ignored.
            String value = (String) this.values.get(i);
            buffer.writeUtf8(0, value.length(), value);
        }
        if (countBytes) {
            long bytes = buffer.size;
            buffer.clear();
            return bytes;
        }
        // The write path reports 0 and leaves the bytes in the sink's buffer.
        return 0L;
    }
}

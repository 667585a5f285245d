/*
 * Gson adapter that wraps another adapter and, chosen by kind, converts between JSON and
 * AtomicLong (0), AtomicLongArray (1), a null-tolerant pass-through (2) or, for any other kind,
 * java.sql.Timestamp via a Date adapter. read and write switch on the same kind, so one instance
 * handles one type in both directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

import com.google.gson.stream.JsonToken;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicTypeAdapter extends TypeAdapter {

    public final int kind;

    public final TypeAdapter delegate;

    public AtomicTypeAdapter(TypeAdapter delegate, int i) {
        this.kind = i;
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader jsonInput) throws IOException {
        switch (this.kind) {
            case 0:
                TypeAdapter typeAdapter = this.delegate;
                // The delegate must yield a Number, and its long value seeds the AtomicLong.
                return new AtomicLong(((Number) typeAdapter.read(jsonInput)).longValue());
            case 1:
                // Values are gathered in a list first because the array length is only known after
                // endArray. Example: [3, 5] gives an AtomicLongArray of length 2 holding 3 and 5.
                ArrayList arrayList = new ArrayList();
                jsonInput.beginArray();
                while (jsonInput.hasNext()) {
                    arrayList.add(Long.valueOf(((Number) this.delegate.read(jsonInput)).longValue()));
                }
                jsonInput.endArray();
                int size = arrayList.size();
                AtomicLongArray atomicLongArray = new AtomicLongArray(size);
                for (int i = 0; i < size; i++) {
                    atomicLongArray.set(i, ((Long) arrayList.get(i)).longValue());
                }
                return atomicLongArray;
            case 2:
                // A JSON null is consumed here and returned as null without calling the delegate.
                if (jsonInput.peek() == JsonToken.NULL) {
                    jsonInput.nextNull();
                    return null;
                }
                return this.delegate.read(jsonInput);
            default:
                // The delegate reads a Date, whose millisecond time is copied into a new
                // Timestamp; a null Date stays null.
                Date date = (Date) this.delegate.read(jsonInput);
                if (date != null) {
                    return new Timestamp(date.getTime());
                }
                return null;
        }
    }

    @Override
    public final void write(JsonWriter jsonOutput, Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                // Writes the current long value, boxed, through the delegate.
                this.delegate.write(jsonOutput, ((AtomicLong) obj).get());
                return;
            case 1:
                AtomicLongArray atomicLongArray = (AtomicLongArray) obj;
                jsonOutput.beginArray();
                int length = atomicLongArray.length();
                for (int i = 0; i < length; i++) {
                    this.delegate.write(jsonOutput, atomicLongArray.get(i));
                }
                jsonOutput.endArray();
                return;
            case 2:
                // Mirrors read: a null value becomes a JSON null without reaching the delegate.
                if (obj == null) {
                    jsonOutput.nullValue();
                    return;
                } else {
                    this.delegate.write(jsonOutput, obj);
                    return;
                }
            default:
                // Timestamp extends Date, so the Date delegate can write it.
                this.delegate.write(jsonOutput, (Timestamp) obj);
                return;
        }
    }
}

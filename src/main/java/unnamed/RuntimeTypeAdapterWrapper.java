/*
 * Gson adapter that defers to the adapter Gson finds after declaredType for the gson type token.
 * It looks that adapter up on first use and caches it in delegate for both read and write.
 * readNull makes read skip the incoming value and return null, and writeNull makes write emit JSON
 * null whatever the value. Neither of those paths touches delegate.
 */
package unnamed;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class RuntimeTypeAdapterWrapper extends TypeAdapter {
    public final boolean readNull;
    public final TypeToken gson;
    public final TypeAdapterFactory declaredType;
    public final boolean writeNull;
    public final Gson typeInfo;
    /**
     * Stays null until the first read or write that is not short-circuited. The field is not
     * volatile, so concurrent first calls may each perform the lookup.
     */
    public TypeAdapter delegate;

    public RuntimeTypeAdapterWrapper(TypeAdapterFactory typeAdapterRuntimeTypeWrapper, boolean readNull, boolean writeNull, Gson gson, TypeToken typeToken) {
        super();
        this.declaredType = typeAdapterRuntimeTypeWrapper;
        this.readNull = readNull;
        this.writeNull = writeNull;
        this.typeInfo = gson;
        this.gson = typeToken;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (readNull) {
            // skipValue consumes the whole value, nested objects and arrays included, leaving the
            // reader just after it.
            reader.skipValue();
            return null;
        }
        TypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            // Gson asks the factories after declaredType and throws IllegalArgumentException
            // ("GSON cannot serialize") when none handles the type.
            typeAdapter = this.typeInfo.getDelegateAdapter(this.declaredType, this.gson);
            this.delegate = typeAdapter;
        }
        return typeAdapter.read(reader);
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        if (writeNull) {
            writer.nullValue();
            return;
        }
        TypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            // This is the same lazy lookup as in read, so whichever method runs first fills the
            // cache for the other.
            typeAdapter = this.typeInfo.getDelegateAdapter(this.declaredType, this.gson);
            this.delegate = typeAdapter;
        }
        typeAdapter.write(writer, value);
    }
}

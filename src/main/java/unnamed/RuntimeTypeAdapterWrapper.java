package unnamed;

import java.util.List;

/**
 * Resolves its delegate lazily from the factory after declaredType in the context's list, and
 * caches it for both read and write.
 */
public final class RuntimeTypeAdapterWrapper extends TypeAdapter {
    public final boolean readNull;
    public final TypeToken gson;
    public final TypeKey declaredType;
    public final boolean writeNull;
    public final GsonContext typeInfo;
    public TypeAdapter delegate;

    public RuntimeTypeAdapterWrapper(TypeKey typeAdapterRuntimeTypeWrapper, boolean readNull, boolean writeNull, GsonContext gson, TypeToken typeToken) {
        super();
        this.declaredType = typeAdapterRuntimeTypeWrapper;
        this.readNull = readNull;
        this.writeNull = writeNull;
        this.typeInfo = gson;
        this.gson = typeToken;
    }

    @Override
    public final Object read(JsonInput reader) {
        // With readNull the JSON value is consumed but ignored, leaving the reader after it.
        if (readNull) {
            reader.skipValue();
            return null;
        }
        TypeAdapter typeAdapter = this.delegate;
        if (typeAdapter == null) {
            GsonContext gson = this.typeInfo;
            List<TypeAdapterFactory> list = gson.factories;
            Object beanTypeAdapterFactory = this.declaredType;
            // If declaredType is not a registered factory, fallbackType marks where the search
            // starts.
            if (!list.contains(beanTypeAdapterFactory)) {
                beanTypeAdapterFactory = gson.fallbackType;
            }
            // use the first factory after the skipped one that can handle the type
            boolean skipPast = false;
            for (TypeAdapterFactory typeAdapterFactory : list) {
                // Factories up to and including the marker are never asked; if the marker is
                // absent too, no delegate is found.
                if (skipPast) {
                    TypeAdapter typeAdapter3 = typeAdapterFactory.create(gson, this.gson);
                    if (typeAdapter3 != null) {
                        this.delegate = typeAdapter3;
                        typeAdapter = typeAdapter3;
                        break;
                    }
                } else if (typeAdapterFactory == beanTypeAdapterFactory) {
                    skipPast = true;
                }
            }
            // Without a delegate there is nothing to read with: ErrorReporter throws
            // IllegalArgumentException.
            if (typeAdapter == null) {
                ErrorReporter.invalidArgument(this.gson, "GSON cannot serialize ");
                return null;
            }
        }
        return typeAdapter.read(reader);
    }

    @Override
    public final void write(JsonOutput writer, Object value) {
        // writeNull writes a JSON null whatever value is.
        if (writeNull) {
            writer.nullValue();
            return;
        }
        TypeAdapter typeAdapter = this.delegate;
        // Same lookup as read; whichever runs first fills delegate for the other.
        if (typeAdapter == null) {
            GsonContext gsonInternal = this.typeInfo;
            List<TypeAdapterFactory> list = gsonInternal.factories;
            Object beanTypeAdapterFactory = this.declaredType;
            if (!list.contains(beanTypeAdapterFactory)) {
                beanTypeAdapterFactory = gsonInternal.fallbackType;
            }
            boolean skipPast = false;
            for (TypeAdapterFactory typeAdapterFactory : list) {
                if (skipPast) {
                    TypeAdapter typeAdapter3 = typeAdapterFactory.create(gsonInternal, this.gson);
                    if (typeAdapter3 != null) {
                        this.delegate = typeAdapter3;
                        typeAdapter = typeAdapter3;
                        break;
                    }
                } else if (typeAdapterFactory == beanTypeAdapterFactory) {
                    skipPast = true;
                }
            }
            if (typeAdapter == null) {
                ErrorReporter.invalidArgument(this.gson, "GSON cannot serialize ");
                return;
            }
        }
        typeAdapter.write(writer, value);
    }
}

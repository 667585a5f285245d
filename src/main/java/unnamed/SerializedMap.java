/*
 * Serializes a map as a flag byte, an entry count and alternating keys and values, and rebuilds it
 * on reading through a MapBuilder sized to that count. readExternal must consume these fields in
 * exactly the order writeExternal emits them, and readResolve then hands back the built map.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;
import java.util.Set;

import kotlin.collections.builders.MapBuilder;

public final class SerializedMap implements Externalizable {
    private static final long serialVersionUID = 0;
    public Map map;

    public SerializedMap(MapBuilder mapBuilder) {
        this.map = mapBuilder;
    }

    // 反序列化后以内部的 Map 替换自身
    private final Object readResolve() {
        return this.map;
    }

    @Override
    public final void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        byte readByte = objectInput.readByte();
        if (readByte != 0) {
            // Only a flag byte of 0 is accepted, matching what writeExternal writes.
            throw new InvalidObjectException("Unsupported flags value: " + readByte);
        }
        int readInt = objectInput.readInt();
        if (readInt < 0) {
            // A negative count is rejected before it can size the MapBuilder.
            throw new InvalidObjectException("Illegal size value: " + readInt + ".");
        }
        MapBuilder mapBuilder = new MapBuilder(readInt);
        for (int i = 0; i < readInt; i++) {
            // Each entry reads its key and then its value, mirroring the write order; a repeated
            // key keeps the later value.
            mapBuilder.put(objectInput.readObject(), objectInput.readObject());
        }
        this.map = mapBuilder.build();
    }

    @Override
    public final void writeExternal(ObjectOutput objectOutput) throws IOException {
        // Example: a map of a=1 and b=2 is written as byte 0, int 2, then a, 1, b, 2.
        objectOutput.writeByte(0);
        objectOutput.writeInt(this.map.size());
        for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            objectOutput.writeObject(entry.getKey());
            objectOutput.writeObject(entry.getValue());
        }
    }
}

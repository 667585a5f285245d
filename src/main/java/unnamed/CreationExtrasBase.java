package unnamed;

import java.util.LinkedHashMap;

/** Extras handed to a factory when it creates a view model. */
public abstract class CreationExtrasBase {
    public final LinkedHashMap<Object, Object> values = new LinkedHashMap<>();
}

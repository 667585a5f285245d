package unnamed;

import java.util.ArrayList;

/** The items a GridAdapter shows. */
public final class ItemList {
    public final ArrayList<Object> list = new ArrayList<>();
}

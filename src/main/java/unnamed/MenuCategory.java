package unnamed;

import java.util.ArrayList;

/** One player menu: a title and its options. */
public final class MenuCategory {
    public final int title;
    public final ArrayList<MenuOption> options = new ArrayList<>();

    public MenuCategory(int title) {
        this.title = title;
    }

    public MenuCategory add(int label, Object value) {
        options.add(new MenuOption(label, value));
        return this;
    }
}

/*
 * Hands BaseListAdapter one shared ItemDiffCallback built with argument 1.
 */
package unnamed;

public final class DiffAdapter extends BaseListAdapter {
    public static final ItemDiffCallback diffCallback = new ItemDiffCallback(1);

    public DiffAdapter() {
        super(diffCallback);
    }
}

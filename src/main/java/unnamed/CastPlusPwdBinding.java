package unnamed;

/**
 * The views of the password pad (layout 0x7f0c001e): first the confirm text (connect_id), second
 * the delete image, third the six-slot row (pwdFirstGrid), fourth the keypad grid (pwdGrid).
 */
public final class CastPlusPwdBinding {
    public final Object root;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CastPlusPwdBinding(Object root, Object first, Object second, Object third, Object fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /** The six-slot row and the confirm text, under the names the keypad's click handler uses. */
    public Object getPinGrid() {
        return third;
    }

    public Object getFirstPin() {
        return first;
    }
}

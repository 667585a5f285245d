package unnamed;

/**
 * One slot of the password pad's six: the digit typed into it ("" while empty) and whether the
 * cursor stands in it. defaults is the mask of the values left at their default: the first slot
 * (mask 2) is built with the cursor in it, the others (mask 6) without.
 */
public final class DeviceModel {
    public final int index;
    public String value = "";
    public boolean focused;
    /** The slot's key (stable across digit changes). */
    public final String label;

    public DeviceModel(int index, int defaults) {
        this.index = index;
        this.focused = (defaults & 4) == 0;
        this.label = "pin" + index;
    }

    /** The digit, under the name the keypad's click handler uses. */
    public String getDigit() {
        return value;
    }

    public void setDigit(String digit) {
        value = digit;
    }
}

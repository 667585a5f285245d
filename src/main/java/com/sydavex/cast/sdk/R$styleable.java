package com.sydavex.cast.sdk;

/**
 * Two fixed int arrays, filled once in the static initializer and never reassigned.
 */
public final class R$styleable {
    public static final int[] firstAttrIds;
    public static final int[] secondAttrIds;

    static {
        firstAttrIds = new int[]{2130903967, 2130903968, 2130903969};
        secondAttrIds = new int[]{2130903122, 2130903124, 2130903125, 2130903126, 2130903127, 2130903128, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588};
    }

    public R$styleable() {
    }
}

package com.sydavex.cast;

public final class R$styleable {
    /**
     * Attribute id arrays. Entry order sets the index used when reading styled attributes.
     */
    public static final int[] TripleAttrs = {2130903461, 2130903621, 2130904132};
    public static final int[] SingleAttr = {2130903316};
}

package com.sydavex.cast.sdk;

/**
 * Declares no members besides an empty public constructor.
 */
public final class R$dimen {
    public R$dimen() {
    }
}

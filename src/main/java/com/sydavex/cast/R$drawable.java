package com.sydavex.cast;

/**
 * Declares no members; drawables are passed as literal ids, as in HomeTab.
 */
public final class R$drawable {}

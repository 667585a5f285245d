package com.sydavex.cast;

/**
 * Declares no members, so styles are referenced by literal ids.
 */
public final class R$style {}

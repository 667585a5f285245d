package com.sydavex.cast;

/**
 * Declares no members, so dimensions are referenced by literal ids.
 */
public final class R$dimen {}

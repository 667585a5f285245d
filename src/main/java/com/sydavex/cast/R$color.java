package com.sydavex.cast;

/**
 * Declares no members, so colors are referenced by literal ids.
 */
public final class R$color {}

package com.sydavex.cast;

/**
 * Declares no members, so mipmaps are referenced by literal ids.
 */
public final class R$mipmap {}

package com.sydavex.cast;

/**
 * Declares no members; code here uses numeric attribute ids directly.
 */
public final class R$attr {}

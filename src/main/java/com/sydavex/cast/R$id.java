package com.sydavex.cast;

/**
 * Declares no members, so view ids are referenced by literals.
 */
public final class R$id {}

package com.sydavex.cast;

/**
 * Declares no members, so xml resources are referenced by literals.
 */
public final class R$xml {}

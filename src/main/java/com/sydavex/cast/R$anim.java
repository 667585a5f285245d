package com.sydavex.cast;

/**
 * Declares no members, so nothing can be looked up here.
 */
public final class R$anim {}

package com.sydavex.cast;

/**
 * Declares no members; layout ids appear as literals in the binder mapper.
 */
public final class R$layout {}

package com.sydavex.cast;

/**
 * Declares no members; strings are passed as literal ids, as in DaemonService.
 */
public final class R$string {}

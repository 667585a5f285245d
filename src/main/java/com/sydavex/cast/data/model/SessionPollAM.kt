package com.sydavex.cast.data.model

/**
 * One poll of a cast session: whether a phone has bound to it, when, and the files waiting for the
 * TV (at most one page of 20).
 */
data class SessionPollAM(
    val clientBound: Boolean = false,
    val boundAt: String? = null,
    val files: List<TransferFileAM>? = null
)

package com.sydavex.cast.ui.home.remotepush

/**
 * exist can change later; only records with exist true count toward used space.
 */
data class RemotePushFileRecord(
    val name: String,
    val rcvTime: Long,
    val size: Long,
    val path: String,
    var exist: Boolean,
    val type: String = "none"
)

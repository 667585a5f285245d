/*
 * Holds one pushed file's name, receive time, size, path and type; only exist can change.
 */
package com.sydavex.cast.ui.home.remotepush

data class RemotePushFileRecord(
    @JvmField val name: String,
    @JvmField val rcvTime: Long,
    @JvmField val size: Long,
    @JvmField val path: String,
    @JvmField var exist: Boolean,
    @JvmField val type: String = "none"
)

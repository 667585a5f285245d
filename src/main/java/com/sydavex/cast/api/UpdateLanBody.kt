package com.sydavex.cast.api

/** Body of the session's LAN report: the TV's upload server and its local address. */
data class UpdateLanBody(
    val host: String?,
    val port: Int?,
    val localAddress: String?
)

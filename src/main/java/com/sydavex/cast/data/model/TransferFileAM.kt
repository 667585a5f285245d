package com.sydavex.cast.data.model

/** A file a phone sent to the session, waiting to be downloaded and acknowledged. */
data class TransferFileAM(
    val id: String,
    val name: String
)

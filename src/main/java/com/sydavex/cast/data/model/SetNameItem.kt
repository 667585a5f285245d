package com.sydavex.cast.data.model

/** A preset device name in the device-name dialog: the view id it is saved under and its string. */
data class SetNameItem(
    val id: Int,
    val nameRes: Int
)

/*
 * Pairs a name with a mutable id, exposed as Java fields.
 */
package com.sydavex.cast.data.model

data class VideoCodeItem(
    @JvmField val name: String,
    @JvmField var id: Int
)

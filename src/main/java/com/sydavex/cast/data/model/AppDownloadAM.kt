/*
 * Immutable description of a downloadable app: identity, optional metadata, byte size, image URLs
 * and a required download URL.
 */
package com.sydavex.cast.data.model

data class AppDownloadAM(
    val id: String,
    val name: String,
    val description: String?,
    val version: String?,
    val packageName: String?,
    val size: Long,
    val iconUrl: String?,
    val coverUrl: String?,
    val downloadUrl: String,
    val updatedAt: String? = null
)

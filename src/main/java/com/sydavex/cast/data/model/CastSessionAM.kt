/*
 * Holds one cast session's identifiers, display text, cast code, device token and expiry, plus a
 * flag for event support. resolvedQrImageUrl builds the QR image address: it prefers a relative
 * session-scoped path and falls back to qrImageUrl, then optionally appends extra query text.
 */
package com.sydavex.cast.data.model

data class CastSessionAM(
    val sessionId: String,
    val title: String,
    val hint: String,
    val castCode: String,
    val qrImageUrl: String,
    val qrContent: String,
    val deviceToken: String,
    val expiresAt: String,
    val supportsEvents: Boolean = false
) {
    /** sessionId 非空白时按会话拼接二维码路径，否则用 qrImageUrl；可追加查询参数 */
    fun resolvedQrImageUrl(query: String? = null): String {
        val path = if (sessionId.isNotBlank()) {
            "/api/v1/cast/sessions/$sessionId/qr.png"
        } else {
            qrImageUrl
        }
        // A null or blank query returns the path untouched; surrounding whitespace is trimmed
        // first.
        if (query != null && !query.isBlank()) {
            var extra = query.trim()
            // Only one leading '?' is removed, so callers may pass either "t=5" or "?t=5" without
            // producing "??".
            if (extra.startsWith("?")) {
                extra = extra.substring(1)
            }
            // Joins with '&' when the path already has a query: "/x?a=1" plus "t=5" gives
            // "/x?a=1&t=5"; otherwise "/x" gives "/x?t=5".
            return if (path.contains('?')) "$path&$extra" else "$path?$extra"
        }
        return path
    }
}

package co.belvirex.commondomain.commerce

import java.time.Instant

/** Whether the shopper must sign in (again): there is no token, or it has expired. */
fun BelvirexUserToken?.isExpired(): Boolean {
    if (this == null || token.isEmpty()) return true
    val expiresAt = expiration?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: return false
    return expiresAt.isBefore(Instant.now())
}

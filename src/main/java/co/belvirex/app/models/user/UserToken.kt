package co.belvirex.app.models.user

/**
 * A Shopify customer access token and when it expires (ISO-8601).
 */
data class UserToken(val token: String, val expiration: String?)

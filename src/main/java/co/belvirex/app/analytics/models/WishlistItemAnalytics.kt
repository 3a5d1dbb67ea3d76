package co.belvirex.app.analytics.models

/**
 * One wishlist item as sent with wishlist analytics events.
 */
data class WishlistItemAnalytics(
    val productRawId: String?,
    val variantRawId: String?,
    val title: String? = null,
)

package co.belvirex.app.utils.pokos

/** Whether product lists show the favourite button, and whether the shopper must log in again to use it. */
data class ProductsListFavoriteSettingsData(
    val isWishlistEnabled: Boolean,
    val userTokenIsExpired: Boolean,
)

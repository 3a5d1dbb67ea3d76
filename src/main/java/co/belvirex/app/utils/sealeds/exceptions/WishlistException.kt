package co.belvirex.app.utils.sealeds.exceptions

/**
 * Failures of wishlist changes.
 */
sealed class WishlistException(message: String? = null) : Exception(message) {
    /**
     * The lists could not be loaded.
     */
    class FetchWishlistException(message: String? = null) : WishlistException(message)

    /**
     * The item could not be added.
     */
    class AddToWishlistException(message: String? = null) : WishlistException(message)

    /**
     * The item could not be removed.
     */
    class RemoveFromWishlistException(message: String? = null) : WishlistException(message)

    /** The product has no variant in the list to remove. */
    class NoVariantsToRemoveFromWishlistException(message: String? = null) : WishlistException(message)
}

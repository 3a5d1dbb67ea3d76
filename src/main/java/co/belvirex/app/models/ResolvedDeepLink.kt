/*
 * Models each destination a resolved deep link can lead to; because the class is sealed, a when
 * over it can be exhaustive.
 */
package co.belvirex.app.models

/**
 * Where a deep link leads.
 */
sealed class ResolvedDeepLink {
    /**
     * Every identifier is nullable, so a link may carry a handle, an id, both or neither.
     */
    data class Product(val productHandle: String?, val productId: String?, val productVariant: String?) :
        ResolvedDeepLink()

    data class Collection(val collectionHandle: String?, val collectionId: String?) : ResolvedDeepLink()

    data class Url(val url: String) : ResolvedDeepLink()

    object Home : ResolvedDeepLink()

    object AppsFlyerOneLink : ResolvedDeepLink()
}

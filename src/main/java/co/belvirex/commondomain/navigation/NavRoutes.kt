/*
 * Defines the app's navigation route names and maps incoming route strings onto routes the app
 * accepts. fromString strips leading slashes and passes exact known routes through. It folds both
 * wishlist routes into the wishlists list and keeps only a few prefixed routes; anything else
 * yields null. The builders append NavArgs query parameters, and getDestinationQueryParam reads
 * one back.
 */
package co.belvirex.commondomain.navigation

import android.net.Uri
import androidx.navigation.NavDestination
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.belvirex.tracker.events.AccountCreateSource
import io.ktor.http.Url

object NavRoutes {
    const val account = "account"
    /**
     * Produces a route like "account?source=X", where X is the source's string form.
     */
    fun accountWithSource(source: AccountCreateSource) = "$account?${NavArgs.source}=$source"

    const val orders = "orders"
    const val search = "search"
    const val smsOptIn = "sms-optin"
    const val wishlist = "wishlist"
    const val wishlists = "wishlists"
    const val cart = "cart"
    const val storeLocation = "store-location"
    const val loyalty = "loyalty"
    const val dataOptOut = "data-opt-out"
    const val notifications = "notifications"
    const val collections = "collections"
    const val subscriptions = "subscriptions"
    const val contactSharing = "contact-sharing"

    const val main = "main"
    const val hybridPages = "hybrid-pages"
    const val blocksPage = "blocks-page"
    const val home = "home"
    const val products = "products"
    const val webView = "web"
    /**
     * Uri.encode escapes the url so that its own ? and & cannot split the outer query; "a?b=1"
     * becomes "a%3Fb%3D1".
     */
    fun webViewWithUrl(url: String) = "${webView}?${NavArgs.url}=${Uri.encode(url)}"
    const val myAccount = "my-account"
    const val deleteAccount = "delete-account"

    fun fromString(route: String?): String? {
        // A null route matches neither list and reaches the else branch, where every orFalse check
        // fails and null is returned.
        return when (route?.trimStart('/')) {
            in listOf(
                account,
                orders,
                search,
                smsOptIn,
                cart,
                storeLocation,
                loyalty,
                dataOptOut,
                notifications,
                collections,
                subscriptions,
                contactSharing
            ) -> route?.trimStart('/')

            in listOf(
                wishlist,
                wishlists,
            ) -> wishlists

            else -> {
                val cleanRoute = route?.trimStart('/')
                when {
                    // These prefix checks keep routes that carry a query, so "/products?id=7"
                    // returns "products?id=7"; home, hybrid-pages and blocks-page accept any
                    // suffix.
                    cleanRoute?.startsWith(home).orFalse() -> cleanRoute
                    cleanRoute?.startsWith("$collections?id=").orFalse() -> cleanRoute
                    cleanRoute?.startsWith("$products?id=").orFalse() -> cleanRoute
                    cleanRoute?.startsWith(hybridPages).orFalse() -> cleanRoute
                    cleanRoute?.startsWith(blocksPage).orFalse() -> cleanRoute
                    else -> null
                }
            }
        }
    }

    fun getDestinationQueryParam(targetDestination: String?, queryParameter: String): String? {
        // The route is wrapped into a full URI string so that ktor's Url can parse its query; a
        // missing parameter gives null.
        val url = Url(NavDestination.createRoute(targetDestination))
        return url.parameters[queryParameter]
    }
}

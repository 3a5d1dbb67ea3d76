package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import co.belvirex.app.models.ResolvedDeepLink
import co.belvirex.app.utils.navigation.NavigationIntents
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.navigation.WebViewNavigator

/**
 * Resolves the deep link an intent opens the app with, when it is one of the store's links: a product
 * (`/products/{handle}`, `?variant=`), a collection (`/collections/{handle}`), the home page, an AppsFlyer OneLink,
 * or any other page of the store (shown as a URL). Links to other hosts are not deep links.
 */
class DeepLinkHelper(private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil()) {

    fun validateDeepLink(intent: Intent): ResolvedDeepLink? {
        val uri = intent.data ?: return null
        return resolve(uri)
    }

    fun resolve(uri: Uri): ResolvedDeepLink? {
        // Hosts are compared in lower case. A URI without a host is never a deep link.
        val host = uri.host?.lowercase() ?: return null
        // A blank OneLink URL in the build config turns OneLink matching off.
        val oneLinkHost = buildConfigUtil.appsFlyerOneLinkUrl.takeIf { it.isNotBlank() }?.let { Uri.parse(it).host }
        // Checked before the store hosts, so a OneLink host wins even if it is also listed as a
        // store domain.
        if (oneLinkHost != null && host == oneLinkHost.lowercase()) return ResolvedDeepLink.AppsFlyerOneLink
        if (!isStoreHost(host)) return null

        val segments = uri.pathSegments.orEmpty()
        return when {
            segments.isEmpty() -> ResolvedDeepLink.Home
            // Segments after the handle are ignored: "/products/shirt/extra" opens "shirt".
            segments.first() == "products" && segments.size >= 2 -> ResolvedDeepLink.Product(
                productHandle = segments[1],
                productId = uri.getQueryParameter("product_id"),
                productVariant = uri.getQueryParameter("variant"),
            )
            segments.first() == "collections" && segments.size >= 2 -> ResolvedDeepLink.Collection(
                collectionHandle = segments[1],
                collectionId = uri.getQueryParameter("collection_id"),
            )
            else -> ResolvedDeepLink.Url(uri.toString())
        }
    }

    /**
     * Opens what [uri] links to from [activity]: a collection's product list, a product's page, the main screen for
     * the home page, or any other page in the web view.
     */
    fun navigateViaDeepDive(activity: Activity, uri: Uri) {
        // A plain store URL, a OneLink, and a link to another host (null) all open in the web
        // view.
        when (val link = resolve(uri)) {
            is ResolvedDeepLink.Collection -> ProductsListNavigator().openProductsListActivity(
                activity, source = null, collectionRawId = link.collectionId, collectionHandle = link.collectionHandle
            )
            is ResolvedDeepLink.Product -> activity.startActivity(
                ProductDetailsNavigator.getProductDetailsActivityIntent(activity.packageName, null, productId = link.productId)
                    .putExtra("product_handle", link.productHandle)
                    .putExtra("variant_id", link.productVariant)
            )
            is ResolvedDeepLink.Home -> activity.startActivity(
                NavigationIntents.intentFor(activity.packageName, NavigationIntents.MAIN_ACTIVITY)
            )
            else -> WebViewNavigator.openWebViewActivity(activity, uri.toString())
        }
    }

    private fun isStoreHost(host: String): Boolean {
        val hosts = (listOf(buildConfigUtil.storeDomain, buildConfigUtil.sailthruScheme) + buildConfigUtil.additionalDomains)
            .filter { it.isNotBlank() }
            .map { it.lowercase().removePrefix("www.") }
        return host.removePrefix("www.") in hosts
    }
}

/*
 * Picks icons for navigation items and sends each image or icon to either a local resource
 * callback or a network callback. Routes map to default icon names, which imageStringToRes turns
 * into drawable ids. getIcon attaches such an id as the fallback of a configured image, or builds
 * an internal image that names the default. The public processImage and processIcon both delegate
 * to the five-argument processImage, which calls exactly one callback and uses the placeholder
 * drawable when no fallback is given.
 */
package co.belvirex.commondomain.themes

import co.belvirex.commondomain.R
import co.belvirex.commondomain.extensions.imageStringToRes
import co.belvirex.multiplatform.models.appconfig.Image
import co.belvirex.multiplatform.models.appconfig.NavItem
import co.belvirex.multiplatform.models.appconfig.NavigationItem
import co.belvirex.multiplatform.models.themes.Icon
import co.belvirex.multiplatform.models.themes.Source

object IconProcessor {

    const val DEFAULT_ICON_HOME = "menu-icon-about"
    const val DEFAULT_ICON_ACCOUNT = "menu-icon-account"
    const val DEFAULT_ICON_COLLECTIONS = "menu-icon-grid"
    const val DEFAULT_ICON_CART = "menu-icon-bag"
    const val DEFAULT_ICON_SEARCH = "menu-icon-search"
    const val DEFAULT_ICON_WISHLIST = "menu-icon-heart"
    const val DEFAULT_ICON_ORDERS = "menu-icon-delivery"
    const val DEFAULT_ICON_PRODUCT = "menu-icon-blog"
    const val DEFAULT_ICON_SMS = "menu-icon-sale"
    const val DEFAULT_ICON_SIDE_NAV = "menu-icon-fullhamburger"
    const val DEFAULT_ICON_LOYALTY = "menu-icon-award"
    const val DEFAULT_ICON_NOTIFICATIONS = "menu-icon-alerts"
    const val DEFAULT_ICON_CONTACT_SHARING = "menu-icon-speaker"
    const val DEFAULT_ICON_WEBVIEW = "menu-icon-globe"
    const val DEFAULT_ICON_SUBSCRIPTIONS = "menu-icon-subscriptions"
    const val DEFAULT_ICON_ACCOUNT_WISHLIST = "menu-icon-wishlist-heart"
    const val DEFAULT_ICON_ACCOUNT_ORDERS = "menu-icon-shipping-box"
    const val DEFAULT_ICON_HYBRID_PAGES = "menu-icon-more"

    /**
     * Exact route names are checked first, so prefix matching only applies to routes that are not
     * listed; "wishlist" and "wishlists" share the heart icon, and a null route yields null.
     */
    private fun getDefaultIconFromRoute(route: String?): String? {
        return when (route) {
            "side-menu" -> DEFAULT_ICON_SIDE_NAV
            "account" -> DEFAULT_ICON_ACCOUNT
            "orders" -> DEFAULT_ICON_ORDERS
            "products" -> DEFAULT_ICON_PRODUCT
            "wishlist" -> DEFAULT_ICON_WISHLIST
            "search" -> DEFAULT_ICON_SEARCH
            "sms-optin" -> DEFAULT_ICON_SMS
            "cart" -> DEFAULT_ICON_CART
            "home" -> DEFAULT_ICON_HOME
            "collections" -> DEFAULT_ICON_COLLECTIONS
            "loyalty" -> DEFAULT_ICON_LOYALTY
            "notifications" -> DEFAULT_ICON_NOTIFICATIONS
            "subscriptions" -> DEFAULT_ICON_SUBSCRIPTIONS
            "contact-sharing" -> DEFAULT_ICON_CONTACT_SHARING
            "wishlists" -> DEFAULT_ICON_WISHLIST
            else -> null
        }.let { defaultName ->
            when {
                defaultName != null -> defaultName
                // For example, "hybrid-pages/faq" gives the more icon, and any route starting with
                // "web", such as "webview", gives the globe icon.
                route?.startsWith("hybrid-pages") == true -> DEFAULT_ICON_HYBRID_PAGES
                route?.startsWith("web") == true -> DEFAULT_ICON_WEBVIEW
                else -> null
            }
        }
    }

    private fun getDefaultIconResourceFromRoute(route: String?): Int? {
        return getDefaultIconFromRoute(route).imageStringToRes()
    }

    /**
     * Mutates the configured image in place, overwriting its defaultIcon with the route's
     * resource. When no image is configured, it returns a new internal image whose icon is null
     * for an unknown route.
     */
    fun NavItem.getIcon(route: String?): Image {
        return image?.apply {
            defaultIcon = getDefaultIconResourceFromRoute(route)
        } ?: getDefaultIcon(route)
    }

    /**
     * Mirrors NavItem.getIcon for the NavigationItem model.
     */
    fun NavigationItem.getIcon(route: String?): Image {
        return image?.apply {
            defaultIcon = getDefaultIconResourceFromRoute(route)
        } ?: getDefaultIcon(route)
    }

    private fun getDefaultIcon(route: String?): Image {
        return Image(
            type = Image.ImageType.INTERNAL,
            icon = getDefaultIconFromRoute(route),
        )
    }

    /**
     * A null image triggers neither callback. Otherwise, the fallback is the defaultIcon that
     * getIcon set, or the placeholder.
     */
    fun processImage(
        image: Image?,
        onLoadLocalIcon: (Int) -> Unit,
        onLoadNetworkIcon: (String, Int) -> Unit,
    ) {
        image?.let {
            processImage(
                fallbackIconRes = it.defaultIcon ?: R.drawable.placeholder,
                imageUrl = it.url,
                isInternal = it.type == Image.ImageType.INTERNAL,
                onLoadLocalIcon = onLoadLocalIcon,
                onLoadNetworkIcon = onLoadNetworkIcon,
            )
        }
    }

    /**
     * A null icon triggers no callback, while an icon without data or source loads the fallback
     * locally.
     */
    fun processIcon(
        icon: Icon?,
        fallbackIconRes: Int?,
        onLoadLocalIcon: (Int) -> Unit,
        onLoadNetworkIcon: (String, Int) -> Unit,
    ) {
        icon?.let {
            val safeFallbackIconRes = fallbackIconRes ?: R.drawable.placeholder
            it.data?.source?.let { source ->
                processImage(
                    fallbackIconRes = safeFallbackIconRes,
                    imageUrl = source.url,
                    isInternal = source.type == Source.Type.INTERNAL,
                    onLoadLocalIcon = onLoadLocalIcon,
                    onLoadNetworkIcon = onLoadNetworkIcon,
                )
            } ?: onLoadLocalIcon(safeFallbackIconRes)
        }
    }

    /**
     * Trace: fallbackIconRes null, imageUrl "" and isInternal false lead to
     * onLoadLocalIcon(R.drawable.placeholder). A null imageUrl always loads the fallback locally,
     * whatever its type.
     */
    fun processImage(
        fallbackIconRes: Int?,
        imageUrl: String?,
        isInternal: Boolean,
        onLoadLocalIcon: (Int) -> Unit,
        onLoadNetworkIcon: (String, Int) -> Unit,
    ) {
        val safeFallbackIconRes = fallbackIconRes ?: R.drawable.placeholder
        imageUrl?.let {
            // The internal check comes before the emptiness check, so an internal name goes to
            // imageStringToRes even when empty, and an unknown name falls back.
            if (isInternal) {
                val resourceId = imageUrl.imageStringToRes()
                onLoadLocalIcon(resourceId ?: safeFallbackIconRes)
            } else if (imageUrl.isNotEmpty()) {
                // The fallback id is also passed to the network loader.
                onLoadNetworkIcon(imageUrl, safeFallbackIconRes)
            } else {
                onLoadLocalIcon(safeFallbackIconRes)
            }
        } ?: onLoadLocalIcon(safeFallbackIconRes)
    }
}

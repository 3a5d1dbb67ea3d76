/*
 * Lists the main screen's destinations, each pairing a route pattern with the class path taken
 * from AddressableFragments. Routes mark path arguments with braces, such as {wishlistId} and
 * {id}, and optional values as query parameters, such as deletable and source. argsCallback, when
 * present, receives the FragmentNavigator.Destination for its entry; the entries here use it only
 * to add a web deep link.
 */
package co.belvirex.app.utils.enums

import androidx.navigation.fragment.FragmentNavigator
import co.belvirex.commonui.enums.AddressableFragments

enum class MainFragmentRoute(
    val route: String,
    val fragmentClassName: String,
    val argsCallback: ((FragmentNavigator.Destination) -> Unit)? = null
) {
    /**
     * Dashboard's deep link is the bare main path, so that base address opens the home route.
     */
    Dashboard("home", AddressableFragments.DASHBOARD.pathToClass, {
        it.addDeepLink("https://www.shop.example/main/")
    }),
    Wishlists("wishlists", AddressableFragments.WISHLIST_SELECTION.pathToClass),
    /**
     * The deep link fills only {wishlistId}; deletable arrives only through the route's query
     * parameter.
     */
    Wishlist(
        "wishlists/{wishlistId}?deletable={deletable}",
        AddressableFragments.WISHLIST_FAVORITES.pathToClass,
        {
            it.addDeepLink("https://www.shop.example/main/wishlists/{wishlistId}")
        }
    ),
    /**
     * WishlistEdit and WishlistCreate use the same naming fragment; their routes differ by
     * carrying or omitting {wishlistId}.
     */
    WishlistEdit("wishlists/{wishlistId}/edit", AddressableFragments.WISHLIST_NAMING.pathToClass),
    WishlistCreate("wishlists/create", AddressableFragments.WISHLIST_NAMING.pathToClass),
    /**
     * The Account link carries no source, so source is set only when navigating by route.
     */
    Account("account?source={source}", AddressableFragments.ACCOUNT.pathToClass, {
        it.addDeepLink("https://www.shop.example/main/account")
    }),
    BlocksPage("blocks-page/{id}", AddressableFragments.BLOCKS_PAGE.pathToClass),
    Cart("cart", AddressableFragments.CART.pathToClass),
    Collections("collections", AddressableFragments.COLLECTIONS.pathToClass),
    Notifications("notifications", AddressableFragments.NOTIFICATIONS.pathToClass),
    Orders("orders", AddressableFragments.ORDERS.pathToClass),
    Search("search", AddressableFragments.SEARCH.pathToClass, {
        it.addDeepLink("https://www.shop.example/main/search")
    }),
    StoreLocations("store-location", AddressableFragments.STORE_LOCATIONS.pathToClass),
    HybridPages("hybrid-pages/{id}", AddressableFragments.HYBRID_PAGE.pathToClass),
    DataOptOut("data-opt-out", AddressableFragments.DATA_OPT_OUT.pathToClass)
}

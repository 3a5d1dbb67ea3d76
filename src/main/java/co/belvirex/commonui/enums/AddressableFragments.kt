/*
 * Maps each addressable screen to the fully qualified name of its fragment class, held as a plain
 * string in pathToClass. Nothing here checks at compile time that these classes exist, so moving
 * or renaming a fragment means updating the matching string here.
 */
package co.belvirex.commonui.enums

/**
 * This enum is used to keep track of the fragments within the application.
 */
enum class AddressableFragments(val pathToClass: String) {
    ACCOUNT("co.belvirex.app.account.modules.AccountFragment"),
    BLOCKS_PAGE("co.belvirex.app.blockspage.view.BlocksPageFragment"),
    CART("co.belvirex.app.cart.modules.cart.CartFragment"),
    COLLECTIONS("co.belvirex.app.collectionlist.CollectionListFragment"),
    DASHBOARD("co.belvirex.app.dashboard.DashboardFragment"),
    DATA_OPT_OUT("co.belvirex.app.account.modules.usersettings.DataOptOutFragment"),
    /**
     * This is the only entry whose class lies outside the co.belvirex.app package.
     */
    HYBRID_PAGE("co.belvirex.hybridpages.ui.HybridPageFragment"),
    NOTIFICATIONS("co.belvirex.app.notifications.modules.NotificationsFragment"),
    ORDERS("co.belvirex.app.order.MyOrdersFragment"),
    SEARCH("co.belvirex.app.search.modules.search.SearchFragment"),
    STORE_LOCATIONS("co.belvirex.app.storeLocator.modules.StoreLocatorFragment"),
    WISHLIST_NAMING("co.belvirex.app.wishlists.wishlistNaming.WishlistNamingFragment"),
    WISHLIST_FAVORITES("co.belvirex.app.wishlists.favorites.FavoritesFragment"),
    WISHLIST_SELECTION("co.belvirex.app.wishlists.wishlistSelection.WishlistSelectionFragment");

}

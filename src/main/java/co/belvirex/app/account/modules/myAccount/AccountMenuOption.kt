/*
 * Defines the fixed set of account-menu entries, each pairing an icon key, a string-resource title
 * and a navigation Destination. Five entries route to internal screens by a short route name,
 * while SUBSCRIPTIONS_WEB opens a web page.
 */
package co.belvirex.app.account.modules.myAccount

import co.belvirex.app.R
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.multiplatform.models.appconfig.Destination

/**
 * internalIconName is a key string rather than a drawable id, so icons are looked up by name.
 */
enum class AccountMenuOption(
    val internalIconName: String,
    val titleRes: Int,
    val destination: Destination,
) {
    LOYALTY_REWARDS(
        "menu-icon-award",
        R.string.loyalty_my_rewards,
        Destination(
            Destination.Type.INTERNAL,
            "loyalty",
        )
    ),
    ORDERS(
        "menu-icon-shipping-box",
        R.string.common_my_orders,
        Destination(
            Destination.Type.INTERNAL,
            "orders",
        )
    ),
    CONTACT_SHARING(
        "menu-icon-speaker",
        R.string.contact_sharing,
        Destination(
            Destination.Type.INTERNAL,
            "contact-sharing",
        )
    ),
    SUBSCRIPTIONS(
        "menu-icon-subscriptions",
        R.string.common_my_subscriptions,
        Destination(
            Destination.Type.INTERNAL,
            "subscriptions",
        )
    ),
    /**
     * Shares its icon with SUBSCRIPTIONS. Its URL is read once, when the enum class is first
     * loaded, so later changes to the account URL are not picked up.
     */
    SUBSCRIPTIONS_WEB(
        "menu-icon-subscriptions",
        R.string.account_manage_subscription_on_web,
        Destination(
            Destination.Type.WEB,
            ShopifyStoreRepository.getAccountURL(),
        )
    ),
    WISHLISTS(
        "menu-icon-wishlist-heart",
        R.string.wishlist_default_name,
        Destination(
            Destination.Type.INTERNAL,
            "wishlists",
        )
    )
}

/*
 * Maps the built-in menu icon names to their drawable resources. Lookup is an exact,
 * case-sensitive key match, so an unlisted or differently cased name gives null. A null receiver
 * also gives null, without any lookup.
 */
package co.belvirex.commondomain.extensions

import co.belvirex.commondomain.R

/**
 * A new icon needs its name and drawable added here. Any name not listed resolves to null.
 */
private val drawablesByName: Map<String, Int> = mapOf(
    "menu-icon-about" to R.drawable.menu_icon_about,
    "menu-icon-account" to R.drawable.menu_icon_account,
    "menu-icon-grid" to R.drawable.menu_icon_grid,
    "menu-icon-bag" to R.drawable.menu_icon_bag,
    "menu-icon-search" to R.drawable.menu_icon_search,
    "menu-icon-heart" to R.drawable.menu_icon_heart,
    "menu-icon-delivery" to R.drawable.menu_icon_delivery,
    "menu-icon-blog" to R.drawable.menu_icon_blog,
    "menu-icon-sale" to R.drawable.menu_icon_sale,
    "menu-icon-fullhamburger" to R.drawable.menu_icon_fullhamburger,
    "menu-icon-award" to R.drawable.menu_icon_award,
    "menu-icon-alerts" to R.drawable.menu_icon_alerts,
    "menu-icon-speaker" to R.drawable.menu_icon_speaker,
    "menu-icon-globe" to R.drawable.menu_icon_globe,
    "menu-icon-subscriptions" to R.drawable.menu_icon_subscriptions,
    "menu-icon-wishlist-heart" to R.drawable.menu_icon_wishlist_heart,
    "menu-icon-shipping-box" to R.drawable.menu_icon_shipping_box,
    "menu-icon-more" to R.drawable.menu_icon_more,
)

/**
 * The drawable of a built-in icon name such as "menu-icon-bag", or null for an unknown name.
 */
fun String?.imageStringToRes(): Int? = this?.let { drawablesByName[it] }

/**
 * JvmName avoids a clash, since the extension also compiles to a static imageStringToRes taking a
 * String. Java callers use imageStringToResOf.
 */
@JvmName("imageStringToResOf")
fun imageStringToRes(image: String): Int? = image.imageStringToRes()

/*
 * Sample data for previews and placeholder screens: fixed lists of variant names, reward options,
 * payment methods, wishlists and countries, built from the package's data classes, a domain
 * country type and drawable resource ids.
 */
package co.belvirex.commonuicompose.data

import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commonuicompose.R

val dummyVariants = listOf(
    "Blue",
    "Green",
    "Yellow",
    "Purple"
)

/**
 * Labels and point costs are display strings, not numbers. Only the last option passes isLocked =
 * true; the others take RewardOption's default.
 */
val dummyRewardOptions = listOf(
    RewardOption("10% OFF", "2500 points"),
    RewardOption("35% OFF", "5000 points"),
    RewardOption("45% OFF", "7500 points"),
    RewardOption("65% OFF", "10000 points", isLocked = true),
)

val dummyPaymentMethods = listOf(
    PaymentMethod(
        R.drawable.ic_credit_card,
        "Pay with Credit Card"
    ),
    PaymentMethod(
        R.drawable.ic_shoppay,
        "Pay with Shop Pay"
    ),
    PaymentMethod(
        R.drawable.ic_pay_pal,
        "Pay with PayPal"
    ),
    PaymentMethod(
        R.drawable.googleg_standard_color_18,
        "Pay with Google Pay"
    ),
    PaymentMethod(
        R.drawable.ic_amazon_pay,
        "Pay with Amazon Pay"
    )
)

/**
 * Items are string ids. The first wishlist has none, so screens using this list must handle an
 * empty wishlist.
 */
val dummyWishlists = listOf(
    WishList(
        R.drawable.placeholder,
        "Summer 2021",
        listOf()
    ),
    WishList(
        R.drawable.placeholder,
        "Workout Outfits",
        listOf("1", "2", "3", "4")
    ),
    WishList(
        R.drawable.placeholder,
        "Winter Favs",
        listOf("1", "2", "3", "4", "5", "6")
    )
)

/**
 * Each entry gives a two-letter country code, a three-letter currency code, a currency symbol and
 * a list of language codes.
 */
val dummyCountries = listOf(
    BelvirexCountry("AE", "AED", "د.إ", listOf("AR")),
    BelvirexCountry("US", "USD", "$", listOf("EN")),
    BelvirexCountry("ES", "EUR", "€", listOf("ES")),
)

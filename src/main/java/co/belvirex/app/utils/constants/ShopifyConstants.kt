package co.belvirex.app.utils.constants

/**
 * Lookups with contains are case-sensitive, so codes compared against this list must be upper
 * case.
 */
object ShopifyConstants {
    /** Countries whose shipping addresses show the order's import duties in the checkout summary. */
    val COUNTRY_CODE_SHOW_DUTIES = listOf("GB", "CA", "AU")
}

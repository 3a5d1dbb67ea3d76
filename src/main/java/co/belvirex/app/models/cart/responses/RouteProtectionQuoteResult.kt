package co.belvirex.app.models.cart.responses

/** The protection quote the Parse server answers. */
data class RouteProtectionQuoteResult(val premiumAmount: Float = 0f, val quoteId: String? = null)

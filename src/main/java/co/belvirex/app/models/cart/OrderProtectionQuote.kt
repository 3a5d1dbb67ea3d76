package co.belvirex.app.models.cart

/** Route's quote for protecting the cart: the premium and the quote's id. */
data class OrderProtectionQuote(val premiumAmount: Float = 0f, val quoteId: String? = null)

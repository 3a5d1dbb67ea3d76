package co.belvirex.commondomain.commerce

/** One chosen option of a product (e.g. Size = M), matched against its variants' selected options. */
data class BelvirexSelectedOption(val name: String, val value: String)

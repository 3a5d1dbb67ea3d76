package co.belvirex.app.productrecommendations.models

/** The service a recommendations block takes its products from. */
enum class ProductRecommendationsVendor(val value: String) {
    NOSTO("nosto");

    companion object {
        /**
         * Matches the value ignoring case. A null or unknown string gives null.
         */
        fun fromString(value: String?): ProductRecommendationsVendor? =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}

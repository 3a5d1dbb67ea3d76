package co.belvirex.app.productrecommendations.models

/** How recommended products relate to the product (or page) they are shown for. */
enum class RelationshipType(val value: String) {
    VIEWED_TOGETHER("viewed_together"),
    BOUGHT_TOGETHER("bought_together");

    companion object {
        /**
         * Matches either the value or the constant name, ignoring case, so "Viewed_Together" gives
         * VIEWED_TOGETHER. Anything else gives null.
         */
        fun fromString(value: String?): RelationshipType? =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
    }
}

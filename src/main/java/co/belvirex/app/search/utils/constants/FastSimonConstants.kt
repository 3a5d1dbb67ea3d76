package co.belvirex.app.search.utils.constants

object FastSimonConstants {
    /** Fast Simon's sort values, sent as written. */
    enum class SortOption {
        PRICE_MIN_TO_MAX, PRICE_MAX_TO_MIN, CREATION_DATE, CREATION_DATE_OLDEST, POPULARITY, REVIEWS, A_TO_Z, Z_TO_A, RELEVANCY;

        /**
         * For example, PRICE_MIN_TO_MAX is sent as price_min_to_max, so renaming a constant
         * changes the value sent.
         */
        override fun toString(): String = name.lowercase()
    }
}

package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.search.R

/** The photo search results' sort orders, at their [position] in the sort picker. */
enum class PhotoSearchSortOptionType(val position: Int, @StringRes val resId: Int) {
    /**
     * position is the index in the sort picker. The entries use 0 to 3 with no gaps, and
     * reordering the entries does not change their positions.
     */
    BEST_MATCH(0, R.string.search_sort_relevancy),
    PRICE_HIGH_TO_LOW(1, R.string.common_price_high_to_low),
    PRICE_LOW_TO_HIGH(2, R.string.common_price_low_to_high),
    RATING(3, R.string.search_sort_reviews),
}

package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

/** The cells of a single-collection carousel: a product, then "view all". */
enum class SingleCollectionCarouselViewType(val value: Int) {
    ITEM(0),
    MORE(1);

    companion object {
        /**
         * An unknown value falls back to ITEM instead of throwing, so any view type other than 1
         * gets a product cell.
         */
        fun fromInt(value: Int): SingleCollectionCarouselViewType = entries.firstOrNull { it.value == value } ?: ITEM
    }
}

package co.belvirex.app.utils.enums

/** What happened on a product page opened from a product list, handed back to the list with its result. */
enum class CollectionResultAction {
    /**
     * A countdown timer on the product page finished.
     */
    COUNTDOWN_TIMER_FINISH,
}

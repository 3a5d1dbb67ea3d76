package co.belvirex.app.search.utils.pokos

/** Which rows of the photo search results changed. */
sealed class NotifyAdapterChanged {
    object DataSetChanged : NotifyAdapterChanged()

    /**
     * count rows starting at initialPosition, so (4, 3) covers rows 4 to 6.
     */
    data class RangeChanged(val initialPosition: Int, val count: Int) : NotifyAdapterChanged()

    data class ItemChanged(val position: Int) : NotifyAdapterChanged()
}

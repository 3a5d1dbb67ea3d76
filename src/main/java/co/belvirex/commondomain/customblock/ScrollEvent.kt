package co.belvirex.commondomain.customblock

/**
 * A block asked its list to scroll so that the block at [position] shows its top or its bottom.
 */
sealed class ScrollEvent(val position: Int) {
    /**
     * These are not data classes, so two events with the same position still compare unequal.
     */
    class ScrollToTop(position: Int) : ScrollEvent(position)
    class ScrollToBottom(position: Int) : ScrollEvent(position)
}

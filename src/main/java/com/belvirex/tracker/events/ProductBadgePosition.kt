package com.belvirex.tracker.events

/**
 * Nine badge spots: three rows (top, bottom, below) times three alignments (start, center, end).
 */
enum class ProductBadgePosition {
    top_start,
    top_center,
    top_end,
    bottom_start,
    bottom_center,
    bottom_end,
    below_start,
    below_center,
    below_end
}

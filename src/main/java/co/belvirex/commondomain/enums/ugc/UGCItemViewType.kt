package co.belvirex.commondomain.enums.ugc

/**
 * value is the ordinal, so reordering entries changes the adapter's view type numbers.
 */
enum class UGCItemViewType {
    HEADER,
    ITEM,
    VIEW_ALL;

    /** The adapter view type. */
    val value: Int
        get() = ordinal
}

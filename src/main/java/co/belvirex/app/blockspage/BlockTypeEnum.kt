package co.belvirex.app.blockspage

/**
 * The kinds of rows of a blocks page; the ordinal is the adapter's view type.
 */
enum class BlockTypeEnum {
    /**
     * Reordering the constants changes the view types the adapter hands out.
     */
    CUSTOM,
    EMPTY,
    UNKNOWN
}

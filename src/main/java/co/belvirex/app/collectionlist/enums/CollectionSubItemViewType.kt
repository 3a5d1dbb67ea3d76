package co.belvirex.app.collectionlist.enums

/**
 * Values 0 and 1 repeat CollectionItemViewType's; keep them distinct within this enum.
 */
enum class CollectionSubItemViewType(val value: Int) {
    HEADER(0),
    ITEM(1),
}

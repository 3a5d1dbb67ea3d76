package co.belvirex.app.collectionlist.enums

/**
 * Entries carry distinct Int values; keep them unique when adding a type.
 */
enum class CollectionItemViewType(val value: Int) {
    HEADER(0),
    ITEM(1),
}

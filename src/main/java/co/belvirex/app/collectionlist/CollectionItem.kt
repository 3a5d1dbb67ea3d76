package co.belvirex.app.collectionlist

import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.NavigationItem

/** An entry of the collection list: a store collection, with the navigation entry that names it. */
data class CollectionItem(
    val collection: BelvirexCollection,
    val navigationItem: NavigationItem?,
) {
    /**
     * A navigation entry's title wins over the collection's own.
     */
    val title: String
        get() = navigationItem?.title ?: collection.displayTitle

    /** The image of the collection's own or first product, shown when the entry has no image of its own. */
    val productImageUrl: String?
        get() = collection.imageUrl
}

package co.belvirex.app.collectionlist.pokos

import co.belvirex.app.collectionlist.CollectionItem

/** A sub-menu: its banner and its entries. */
data class CollectionSubItemsData(
    val bannerUrl: String?,
    val collectionItems: List<CollectionItem>,
)

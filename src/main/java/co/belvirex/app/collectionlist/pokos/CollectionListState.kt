package co.belvirex.app.collectionlist.pokos

import co.belvirex.app.collectionlist.CollectionItem

/** What the collection list shows: its entries and the search bar's buttons. */
data class CollectionListState(
    val collectionItems: List<CollectionItem>,
    val showBarcodeScanner: Boolean,
    val showPhotoSearch: Boolean,
)

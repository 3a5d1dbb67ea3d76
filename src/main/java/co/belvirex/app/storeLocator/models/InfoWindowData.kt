package co.belvirex.app.storeLocator.models

/** What a store's map marker carries to its info window (as the marker's JSON snippet). */
data class InfoWindowData(
    val address: String?,
    val isFavorited: Boolean?,
)

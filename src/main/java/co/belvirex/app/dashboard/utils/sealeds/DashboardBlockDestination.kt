package co.belvirex.app.dashboard.utils.sealeds

import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.multiplatform.models.appconfig.Destination

/** What a tap on a banner or video block opens. */
sealed class DashboardBlockDestination {
    data class Collection(val collection: BelvirexCollection) : DashboardBlockDestination()
    data class Webpage(val url: String) : DashboardBlockDestination()
    data class Product(val productId: String) : DashboardBlockDestination()
    data class Route(val destination: Destination) : DashboardBlockDestination()
    /**
     * Opens nothing; BlockDestinationLoad also uses it as the fallback when an action's target is
     * missing.
     */
    object Static : DashboardBlockDestination()

    /** The destination's kind, as block analytics name it. */
    fun destinationSource(): String? = when (this) {
        is Collection -> "collection"
        is Webpage -> "webpage"
        is Product -> "product"
        is Route -> "route"
        Static -> "static"
    }
}

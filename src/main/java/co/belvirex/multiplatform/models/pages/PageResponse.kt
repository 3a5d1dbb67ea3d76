/*
 * Defines what every page response exposes, all of it nullable, and the page types whose wire
 * names come from Pages.Schema.
 */
package co.belvirex.multiplatform.models.pages

import co.belvirex.multiplatform.models.appconfig.Destination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page as the pages API returns it; deserialized polymorphically by its "type".
 */
@Serializable
sealed interface PageResponse {
    val pageType: PageDataType?
    val destination: Destination?
    val data: PageData?
    val pageTitle: String?
}

/**
 * Marker for the data a page carries.
 */
interface PageData

/**
 * Each constant decodes from the Pages.Schema string beside it.
 */
@Serializable
enum class PageDataType {
    @SerialName(Pages.Schema.ACCOUNT_PAGE)
    ACCOUNT_PAGE,

    @SerialName(Pages.Schema.BLOCKS_PAGE)
    BLOCKS_PAGE,

    @SerialName(Pages.Schema.CART_PAGE)
    CART_PAGE,

    @SerialName(Pages.Schema.HYBRID_PAGE)
    HYBRID_PAGE,
}

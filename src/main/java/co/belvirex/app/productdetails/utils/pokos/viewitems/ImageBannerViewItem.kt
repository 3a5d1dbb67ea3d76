/*
 * Describes an image banner with a destination, tagged with the IMAGE_BANNER view type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.app.productdetailsmodels.models.blocks.ImageBannerDestination

/**
 * destinationSource is the only nullable field, while destination and ratioMultiplier are always
 * required.
 */
data class ImageBannerViewItem(
    override val id: String,
    val source: String,
    val destination: ImageBannerDestination,
    val destinationSource: String?,
    val ratioMultiplier: Float,
    val productTitle: String
) : PDPBlockViewItem(id, PDPViewType.IMAGE_BANNER.value)

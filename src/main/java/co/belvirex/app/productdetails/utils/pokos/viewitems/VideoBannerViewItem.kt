/*
 * Holds a video source, thumbnail, ratio multiplier and product title for one block of
 * VIDEO_BANNER type.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType

data class VideoBannerViewItem(
    override val id: String,
    val source: String,
    val thumbnailSource: String,
    val ratioMultiplier: Float,
    val productTitle: String
) : PDPBlockViewItem(id, PDPViewType.VIDEO_BANNER.value)

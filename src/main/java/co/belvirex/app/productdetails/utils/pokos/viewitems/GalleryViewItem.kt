/*
 * Describes the gallery block: image urls with a selected index, favorite and shop-similar flags,
 * an optional promo banner and two optional badges.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.commondomain.productbadges.network.response.ProductBadge

/**
 * isFavoritingAllowed is the only var, so it can change after construction and alter equality and
 * hashCode.
 */
data class GalleryViewItem(
    override val id: String,
    val imageUrls: List<String>,
    val selectedIndex: Int,

    val showFavorites: Boolean,
    var isFavoritingAllowed: Boolean,
    val isFavorited: Boolean,
    val showShopSimilar: Boolean,

    val promoBanner: PromoBannerViewItem?,
    val productBadgeTop: ProductBadge?,
    val productBadgeBottom: ProductBadge?,
    val isGalleryFilterEnabled: Boolean
) : PDPBlockViewItem(id, PDPViewType.GALLERY.value)

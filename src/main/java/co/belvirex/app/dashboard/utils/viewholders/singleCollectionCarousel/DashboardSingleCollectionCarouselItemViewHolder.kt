/*
 * Builds the product tile for the single-collection carousel from the shared base carousel holder.
 * The wishlist control is always on, and the holder changes only how the product name is shown.
 */
package co.belvirex.app.dashboard.utils.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import co.belvirex.app.utils.extensions.shopify.getProductNameWithVendor
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val isVendorEnabled: Boolean,
    imageFill: Boolean,
    filterPlusSizeImages: Boolean,
    collectionImageTagMetafield: String?,
    collectionLowestCostMetafield: Boolean
) : BaseProductCarouselItemViewHolder (
    glideManager = glideManager,
    parent = parent,
    imageFill = imageFill,
    filterPlusSizeImages = filterPlusSizeImages,
    showWishlist = true,
    collectionImageTagMetafield = collectionImageTagMetafield,
    collectionLowestCostMetafield = collectionLowestCostMetafield,
) {
    /**
     * The base setup runs first, so the name it writes is then replaced by
     * getProductNameWithVendor, which receives isVendorEnabled.
     */
    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)

        itemName.text = product.getProductNameWithVendor(isVendorEnabled)
    }
}

package co.belvirex.app.utils.listeners

import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.multiplatform.models.appconfig.Destination
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * Taps on a product cell (the cell itself, or its quick-add label) and on the blocks that open a product, a
 * collection, a web page or a route.
 */
interface ItemsClickListener {
    /**
     * Every method defaults to doing nothing, so implementers override only the taps they handle.
     * adapterPosition and source may be null.
     */
    fun onItemClicked(
        productWithVariant: ProductWithVariant,
        product: Storefront.Product,
        adapterPosition: Int?,
        source: ProductViewSource?
    ) = Unit

    fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?) = Unit

    fun onProductClicked(productWithParams: ProductWithIntentParams) = Unit

    fun onBlockWithProductClicked(productId: String?, source: ProductViewSource) = Unit

    fun onCollectionClicked(collection: BelvirexCollection, source: CollectionViewSource) = Unit

    fun onWebPageClick(url: String) = Unit

    fun onRouteClicked(destination: Destination) = Unit
}

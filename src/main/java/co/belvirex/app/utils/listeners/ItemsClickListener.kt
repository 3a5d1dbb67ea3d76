package co.belvirex.app.utils.listeners

import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/**
 * Taps on a product cell: the cell itself, or its quick-add label.
 */
interface ItemsClickListener {
    fun onItemClicked(
        productWithVariant: ProductWithVariant,
        product: Storefront.Product,
        adapterPosition: Int?,
        source: ProductViewSource?
    )

    fun onQuickAddClicked(product: Storefront.Product, collection: BelvirexCollection?)
}

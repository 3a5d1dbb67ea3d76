package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.ProductViewSource

/** A tap on a product shown with its variant. */
interface ProductWithVariantIdListener {
    /**
     * Called with the tapped product, its variant and where it was shown.
     */
    fun onProductClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource)
}

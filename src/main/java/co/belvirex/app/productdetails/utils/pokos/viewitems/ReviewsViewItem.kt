/*
 * Block carrying a product with its reviews.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.models.app.ProductWithReview
import co.belvirex.app.productdetails.utils.enums.PDPViewType

/**
 * productWithReviews defaults to null, so the block can be built from an id alone.
 */
internal data class ReviewsViewItem(
    override val id: String,
    val productWithReviews: ProductWithReview? = null
) : PDPBlockViewItem(id, PDPViewType.REVIEWS.value)

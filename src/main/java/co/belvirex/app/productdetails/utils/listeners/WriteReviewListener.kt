/*
 * Single-method callback that hands a ProductWithReview to its handler.
 */
package co.belvirex.app.productdetails.utils.listeners

import co.belvirex.app.models.app.ProductWithReview

interface WriteReviewListener {
    fun onWriteReviewClicked(productWithReview: ProductWithReview)
}

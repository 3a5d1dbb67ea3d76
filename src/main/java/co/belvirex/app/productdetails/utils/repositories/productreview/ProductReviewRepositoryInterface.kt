/*
 * Contract for review access: isEnabled reports whether a provider is available, fetches deliver
 * results through callbacks with an optional error callback, and posting suspends and may throw
 * PostFailedException.
 */
package co.belvirex.app.productdetails.utils.repositories.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import com.shopify.buy3.Storefront

interface ProductReviewRepositoryInterface {

    fun isEnabled(): Boolean

    fun fetchProductReviews(productId: String, page: Int, success: (ProductReview) -> Unit, error: ((Throwable) -> Unit)? = null)

    @Throws(AsyncException.PostFailedException::class)
    suspend fun postReview(review: Review, product: Storefront.Product)
}

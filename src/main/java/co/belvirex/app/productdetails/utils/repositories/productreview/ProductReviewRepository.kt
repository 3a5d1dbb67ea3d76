/*
 * Routes product review fetching and posting to whichever review provider is enabled, picking it
 * afresh on every call. Providers are checked in a fixed priority order. When none is enabled,
 * fetching reports a FetchFailedException and posting does nothing.
 */
package co.belvirex.app.productdetails.utils.repositories.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.productdetails.utils.dataSources.productreview.OkendoProductReviewDataSource
import co.belvirex.app.productdetails.utils.dataSources.productreview.ProductReviewDataSourceInterface
import co.belvirex.app.productdetails.utils.dataSources.productreview.StampedProductReviewDataSource
import co.belvirex.app.productdetails.utils.dataSources.productreview.TrustSpotProductReviewDataSource
import co.belvirex.app.productdetails.utils.dataSources.productreview.YotpoProductReviewDataSource
import co.belvirex.app.utils.sealeds.exceptions.AsyncException

import com.shopify.buy3.Storefront

object ProductReviewRepository : ProductReviewRepositoryInterface {

    private val okendoReviewDataSource: ProductReviewDataSourceInterface = OkendoProductReviewDataSource()

    /**
     * The first enabled provider wins: if TrustSpot and Yotpo are both enabled, TrustSpot is used.
     * Returns null when no provider is enabled.
     */
    private fun getDataSource(): ProductReviewDataSourceInterface? {
        return when {
            TrustSpotProductReviewDataSource.isEnabled() -> TrustSpotProductReviewDataSource
            YotpoProductReviewDataSource.isEnabled() -> YotpoProductReviewDataSource
            StampedProductReviewDataSource.isEnabled() -> StampedProductReviewDataSource
            okendoReviewDataSource.isEnabled() -> okendoReviewDataSource
            else -> null
        }
    }

    override fun isEnabled(): Boolean {
        return getDataSource() != null
    }

    override fun fetchProductReviews(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable) -> Unit)?
    ) {
        // The provider may pass a null throwable, which is replaced by a FetchFailedException
        // naming the product. Since error is optional, a caller that passes null gets no failure
        // signal.
        getDataSource()?.fetchProductReview(productId, page, success, error = { throwable ->
            error?.invoke(throwable ?: AsyncException.FetchFailedException("Failed to fetch product reviews $productId"))
        }) ?: run {
            // With no enabled provider, the caller's error callback, if given, gets the same
            // exception.
            error?.invoke(AsyncException.FetchFailedException("Failed to fetch product reviews $productId"))
        }
    }

    /**
     * With no enabled provider, the post is skipped without error. Otherwise the provider's own
     * exceptions propagate.
     */
    @Throws(AsyncException.PostFailedException::class)
    override suspend fun postReview(review: Review, product: Storefront.Product) {
        getDataSource()?.postReview(review, product)
    }
}

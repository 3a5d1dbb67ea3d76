/*
 * Fetches and posts product reviews through a TrustSpot Retrofit client that is created on every
 * call. Fetching is keyed by the integration's mid field and reports through callbacks. Posting is
 * a suspend call on the IO dispatcher that uses the integration key and throws when the response
 * carries an error text.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productdetails.utils.apiservices.TrustSpotProductReviewService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper

import com.shopify.buy3.Storefront

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class will handle fetch operations for TrustSpot product reviews.
 */
internal object TrustSpotProductReviewDataSource : ProductReviewDataSourceInterface {

    override fun isEnabled(): Boolean = integration?.enabled == true

    private val integration: Integration?
        get() = IntegrationHelper.getIntegration(
            IntegrationValues.TRUST_SPOT
        )

    /**
     * This comes from the integration's mid field. A missing integration or field leaves it null,
     * and the fetch then sends an empty string.
     */
    private val mid
        get() = integration?.getFieldAsString("mid")

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // Only mid and productId are sent. Transport failures go straight to the caller's error
        // callback.
        RetrofitHelper.createClient(IntegrationValues.TRUST_SPOT.url)
            .create(TrustSpotProductReviewService::class.java)
            .fetchProductReviews(
                mid = this.mid.orEmpty(),
                productId = productId
            )
            .runService(
                onSuccess = {
                    if (it.error.isBlank()) {
                        // A blank error string in the response body marks success.
                        success.invoke(it.toProductReview())
                    } else {
                        // A non-blank error in the body is reported with a null throwable, so
                        // callers get no message or exception detail.
                        error?.invoke(null)
                    }
                },
                onError = error
            )
    }

    override suspend fun postReview(
        review: Review,
        product: Storefront.Product
    ) {
        return withContext(Dispatchers.IO) {

            // A missing integration key is sent as an empty string, not skipped.
            val response = RetrofitHelper.createClient(IntegrationValues.TRUST_SPOT.url)
                .create(TrustSpotProductReviewService::class.java)
                .postProductReview(
                    key = integration?.key.orEmpty(),
                    productId = RawIdHelper.rawId(product),
                    score = review.score,
                    reviewContent = review.content,
                    userName = review.user,
                    email = review.email.orEmpty()
                )
            // A null or blank error counts as success, and the block returns Unit. Any other text
            // is wrapped in PostFailedException and thrown to the suspending caller.
            if(!(response.error.isNullOrBlank())) {
                throw AsyncException.PostFailedException("TrustSpot post failed with error ${response.error}")
            }
        }
    }
}

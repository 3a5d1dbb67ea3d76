/*
 * Links product reviews to the remote review integration looked up by getIntegration, whose key is
 * used by isEnabled, appended to the fetch URL and sent in the post body. fetchProductReview
 * builds a new client on each call, requests one page of pageSize reviews and passes the converted
 * result or the failure to the callbacks through runService. postReview suspends, sends the review
 * on the IO dispatcher and turns any response code other than 200 into a PostFailedException.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productdetails.utils.apiservices.YotpoProductReviewService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object YotpoProductReviewDataSource : ProductReviewDataSourceInterface {

    private const val pageSize = 30
    private const val successCode = 200

    /**
     * A missing integration counts as disabled rather than raising an error.
     */
    override fun isEnabled(): Boolean = getIntegration()?.enabled == true

    private fun getIntegration(): Integration? {
        return IntegrationHelper.getIntegration(IntegrationValues.YOTPO_REVIEWS)
    }

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // The integration key becomes the last path segment of the base URL, followed by a slash.
        RetrofitHelper.createClient(IntegrationValues.YOTPO_REVIEWS.url + getIntegration()?.key + "/")
            .create(YotpoProductReviewService::class.java)
            .getReview(
                productId = productId,
                page = page,
                pageSize = pageSize
            )
            .runService(
                { success(it.toProductReview()) },
                error
            )
    }

    override suspend fun postReview(
        review: Review,
        product: Storefront.Product
    ) {
        // Runs on Dispatchers.IO so the network call stays off the caller's thread.
        withContext(Dispatchers.IO) {

            val service = RetrofitHelper.createClient(IntegrationValues.YOTPO_REVIEWS.url)
                .create(YotpoProductReviewService::class.java)

            val result = service.postProductReview(
                reviewScore = review.score.toInt(),
                reviewTitle = review.title,
                reviewContent = review.content,
                userName = review.user,
                userEmail = review.email.orEmpty(),
                productId = RawIdHelper.rawId(product),
                productTitle = product.title,
                appKey = getIntegration()?.key.orEmpty()
            )

            // Any code other than 200 throws, even another 2xx such as 201, and the exception
            // propagates out of postReview to the caller.
            if (result.code != successCode) {
                throw AsyncException.PostFailedException("Yotpo post failed with code ${result.code}")
            }
        }
    }
}

/*
 * Loads paged product reviews and posts new reviews through an HTTP review service, reached via a
 * Retrofit client built on first use. Fetching keeps state between calls. Page 1 stores a rating
 * aggregate for the product and loads the first batch of reviews. Each later page must be the next
 * one, for the same product, and follows the URL the previous response returned. Network calls run
 * on the injected dispatcher, and fetching and posting both need a subscriber id from the first
 * enabled matching integration in settings.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.models.settings.integrations.okendo.OkendoIntegration
import co.belvirex.app.productdetails.models.OkendoProductReviewsResponse
import co.belvirex.app.productdetails.models.OkendoSubmitReviewRequest
import co.belvirex.app.productdetails.models.OkendoSubmitReviewer
import co.belvirex.app.productdetails.utils.apiservices.OkendoProductReviewService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OkendoProductReviewDataSource(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper

    ) : ProductReviewDataSourceInterface {

    /**
     * Built once, on first access, with the base URL from IntegrationValues.OKENDO and
     * "X-Authorization" as the header name passed to the helper.
     */
    private val okendoProductReviewService: OkendoProductReviewService by lazy {
        retrofitHelper.createClient(
            IntegrationValues.OKENDO.url,
            null,
            "X-Authorization",
            emptyList()
        ).create(OkendoProductReviewService::class.java)
    }

    private data class OkendoReviewAggregate(
        val productId: String,
        val total: Int,
        val averageRating: Float,
    )

    /**
     * Replaced on every page-1 fetch; later pages are checked against its productId, so it ties
     * the paging state to one product.
     */
    private var reviewAggregate: OkendoReviewAggregate? = null
    /**
     * The only page number a request above 1 may ask for; it advances by one after each successful
     * page fetch.
     */
    private var nextPage = 1
    /**
     * Follow-up URL from the last review response; any page after 1 needs it to be non-null.
     */
    private var nextUrl: String? = null

    /**
     * Re-read from current settings on each access, so a settings change takes effect on the next
     * call.
     */
    val integration: OkendoIntegration?
        get() = IntegrationHelper.integrationsFromSettings
            .firstOrNull { it is OkendoIntegration && it.enabled } as? OkendoIntegration

    /**
     * Because the getter already filters on enabled, this is true exactly when such an integration
     * exists.
     */
    override fun isEnabled(): Boolean = integration?.enabled ?: false

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (productReview: ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // Lets callers without coroutines use the suspending fetch below, passing both callbacks
        // to SuspendAsyncHelper.
        SuspendAsyncHelper.coroutineToCallback(
            {
                fetchProductReview(productId, page)
            }, success, error
        )
    }

    override suspend fun postReview(review: Review, product: Storefront.Product) {
        // Fails before any network call when no enabled integration or subscriber id is available.
        val subscriberId = integration?.subscriberId ?: throw AsyncException.PostFailedException("subscriberId is null")
        postOkendoProductReview(subscriberId = subscriberId, productId = rawIdHelper.rawId(product), review = review)
    }

    private suspend fun fetchProductReview(productId: String, page: Int): ProductReview =
        with(integration) {
            val subscriberId = this?.subscriberId ?: throw AsyncException.FetchFailedException("subscriberId is null")

            // Requesting page 1 restarts paging, which is also how a different product is started.
            if (page == 1) {
                reviewAggregate = fetchOkendoReviewAggregate(
                    subscriberId = subscriberId,
                    productId = productId
                )
            }

            // Asking for any page above 1 before page 1 has succeeded fails here.
            with(reviewAggregate ?: throw AsyncException.FetchFailedException("First page not fetched")) {
                // Stops pages of two products being mixed; for example, page 1 for A and then page
                // 2 for B throws.
                if (productId != this.productId) {
                    throw AsyncException.FetchFailedException("$productId not equal to last productId ${this.productId}")
                }

                // With a count of zero no review request is made, and nextPage and nextUrl keep
                // their old values.
                val reviews = if (this.total <= 0) {
                    emptyList()
                } else {
                    // fetch all reviews in a page
                    fetchNextPage(
                        productId = productId,
                        page = page,
                        subscriberId = subscriberId
                    ).reviews.map {
                        val review = it.toReview()
                        review
                    }
                }

                ProductReview(
                    total = total,
                    averageRating = averageRating,
                    reviews = reviews
                )
            }
        }

    private suspend fun fetchNextPage(
        productId: String,
        page: Int,
        subscriberId: String
    ): OkendoProductReviewsResponse {
        val reviews = if (page == 1) {
            fetchOkendoProductReviews(
                subscriberId = subscriberId,
                productId = productId
            )
        } else {
            // For example, after page 1 nextPage is 2, so asking for page 3, or for page 2 twice,
            // throws.
            if (nextPage != page) throw AsyncException.FetchFailedException("Invalid page $page, expecting page $nextPage")
            fetchMoreOkendoProductReviews(nextUrl = nextUrl
                ?: throw AsyncException.FetchFailedException("nextUrl is null"))
        }
        // Reached only after a successful request, so a failed page can be requested again with
        // the same number.
        nextUrl = reviews.nextUrl
        nextPage = page.inc()
        return reviews
    }


    private suspend fun fetchOkendoReviewAggregate(
        subscriberId: String,
        productId: String
    ): OkendoReviewAggregate {
        return withContext(ioDispatcher) {
            okendoProductReviewService.getReviewAggregate(
                subscriberId = subscriberId,
                productId = productId
            ).let {
                // The average is the ratings total divided by the count, for example 45 / 10 =
                // 4.5; a count of 0 gives 0 instead of dividing by zero.
                OkendoReviewAggregate(
                    productId = productId,
                    total = it.reviewAggregate.reviewCount,
                    averageRating = if (it.reviewAggregate.reviewCount > 0) it.reviewAggregate.reviewRatingValuesTotal.toFloat() /
                            it.reviewAggregate.reviewCount else 0f
                )
            }
        }
    }

    private suspend fun fetchOkendoProductReviews(
        subscriberId: String,
        productId: String
    ): OkendoProductReviewsResponse {
        return withContext(ioDispatcher) {
            okendoProductReviewService.getReviews(
                subscriberId = subscriberId,
                productId = productId
            )
        }
    }

    private suspend fun fetchMoreOkendoProductReviews(nextUrl: String): OkendoProductReviewsResponse {
        return withContext(ioDispatcher) {
            // Leading slashes are stripped before the URL is passed on, for example "//r?p=2"
            // becomes "r?p=2".
            okendoProductReviewService.getMoreReviews(nextUrl.trimStart('/'))
        }
    }

    private suspend fun postOkendoProductReview(
        subscriberId: String,
        productId: String,
        review: Review
    ) {
        withContext(ioDispatcher) {
            // A missing email is sent as an empty string, and the score is passed through toInt.
            okendoProductReviewService.postProductReview(
                subscriberId = subscriberId,
                productId = productId,
                request = OkendoSubmitReviewRequest(
                    review.email ?: "",
                    OkendoSubmitReviewer(review.user),
                    review.title,
                    review.content,
                    review.score.toInt()
                )
            )
        }
    }
}

/*
 * Fetches and posts product reviews through a Stamped Retrofit client built from the Stamped base
 * URL on every call. Both operations need the integration key and the Shopify shop domain.
 * Fetching reports through callbacks, while posting is a suspend call run on the IO dispatcher.
 */
package co.belvirex.app.productdetails.utils.dataSources.productreview

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.Review
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.productdetails.utils.apiservices.StampedProductReviewService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.generics.suspendingSafeLet

import com.shopify.buy3.Storefront

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class will handle fetch operations for Stamped product reviews.
 */
internal object StampedProductReviewDataSource : ProductReviewDataSourceInterface {

    /**
     * The integration is looked up again on each call, so a missing integration or an enabled flag
     * that isn't true gives false.
     */
    override fun isEnabled(): Boolean = integration?.enabled == true

    /**
     * This custom getter repeats the IntegrationHelper lookup on every access, so isEnabled, fetch
     * and post each read the current value.
     */
    private val integration: Integration?
        get() = IntegrationHelper.getIntegration(
            IntegrationValues.STAMPED
        )

    override fun fetchProductReview(
        productId: String,
        page: Int,
        success: (ProductReview) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // The request is made only inside the safeLet block, which receives the key and shop
        // domain. The body is mapped with toProductReview before it goes to success, and service
        // failures go to error.
        val response = safeLet(
            integration?.key, ShopifyStoreRepository.shopDomain
        ) { stampedKey, storeDomain ->
            RetrofitHelper.createClient(IntegrationValues.STAMPED.url)
                .create(StampedProductReviewService::class.java)
                .getReview(
                    apiKey = stampedKey,
                    storeUrl = storeDomain,
                    productIds = productId,
                    page = page
                )
                .runService(
                    onSuccess = {
                        success.invoke(it.toProductReview())
                    },
                    onError = {
                        error?.invoke(it)
                    }
                )
        }
        // A null safeLet result counts as a failed fetch, so the caller still gets a
        // FetchFailedException through error. If the error callback is null, nothing is reported.
        if (response == null) {
            error?.invoke(
                AsyncException.FetchFailedException(
                    "Failed to fetch product review $productId"
                )
            )
        }
    }

    override suspend fun postReview(
        review: Review,
        product: Storefront.Product
    ) {
        // The posting block runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) {
            // The same key is sent as both apiKey and appKey. A null email is sent as an empty
            // string, and the score goes through toInt.
            suspendingSafeLet(
                integration?.key,
                ShopifyStoreRepository.shopDomain
            ) { stampedKey, storeDomain ->
                RetrofitHelper.createClient(IntegrationValues.STAMPED.url)
                    .create(StampedProductReviewService::class.java)
                    .postProductReview(
                        apiKey = stampedKey,
                        storeUrl = storeDomain,
                        productId = RawIdHelper.rawId(product),
                        displayName = review.user,
                        email = review.email.orEmpty(),
                        reviewScore = review.score.toInt(),
                        reviewTitle = review.title,
                        reviewContent = review.content,
                        productTitle = product.title,
                        appKey = stampedKey
                    )
            }
        }
    }
}

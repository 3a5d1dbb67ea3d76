/*
 * Turns the Storefront SDK's callback-based GraphClient calls into suspend functions and builds
 * queries and mutations tagged with the shopper's country. A caller first builds a request with
 * performQueryWithCountryContext or performMutationWithCountryContext, then hands it to
 * performQuery or performMutation. These take the client from ShopifyStoreRepository, enqueue the
 * call and resume the coroutine with the data or an error. Both paths share the optional retry
 * setup from retryHandler and turn results into data or a GraphError through toResult and
 * dataOrError.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commondomain.commerce.BelvirexShop
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphError
import com.shopify.buy3.GraphResponse
import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

interface ShopifyHelperInterface {
    /**
     * The defaults mean no retries: a null retryWhen gives no retry handler, and maxRetryCount and
     * retryDelayInMillis are then not used.
     */
    suspend fun performQuery(
        query: Storefront.QueryRootQuery,
        retryWhen: ((GraphCallResult<Storefront.QueryRoot>) -> Boolean)? = null,
        maxRetryCount: Int = 0,
        retryDelayInMillis: Long = 0L,
    ): Storefront.QueryRoot

    suspend fun performMutation(
        mutation: Storefront.MutationQuery,
        retryWhen: ((GraphCallResult<Storefront.Mutation>) -> Boolean)? = null,
        maxRetryCount: Int = 0,
        retryDelayInMillis: Long = 0L,
    ): Storefront.Mutation

    /**
     * The definition lambda adds the root fields; the country argument is added around it, so
     * every query built here is priced for countryCode().
     */
    fun performQueryWithCountryContext(definition: (Storefront.QueryRootQuery) -> Unit): Storefront.QueryRootQuery

    fun performMutationWithCountryContext(definition: (Storefront.MutationQuery) -> Unit): Storefront.MutationQuery
}

/**
 * Runs Storefront API queries and mutations through the store's [com.shopify.buy3.GraphClient] as suspend calls:
 * a GraphQL error or a failed call throws [GraphError]; `retryWhen` runs the call again (at most `maxRetryCount`
 * times, `retryDelayInMillis` apart) while it holds.
 */
object ShopifyHelper : ShopifyHelperInterface {

    override suspend fun performQuery(
        query: Storefront.QueryRootQuery,
        retryWhen: ((GraphCallResult<Storefront.QueryRoot>) -> Boolean)?,
        maxRetryCount: Int,
        retryDelayInMillis: Long,
    ): Storefront.QueryRoot = suspendCancellableCoroutine { continuation ->
        val call = ShopifyStoreRepository.getGraphClient().queryGraph(query)
        // Registered before enqueue so that cancelling the waiting coroutine also cancels the
        // in-flight GraphClient call.
        continuation.invokeOnCancellation { call.cancel() }
        // The result callback converts success or failure through toResult, so GraphQL errors and
        // transport failures both surface as a thrown exception in the caller.
        call.enqueue(retryHandler = retryHandler(retryWhen, maxRetryCount, retryDelayInMillis)) { result ->
            continuation.resumeWith(result.toResult())
        }
    }

    override suspend fun performMutation(
        mutation: Storefront.MutationQuery,
        retryWhen: ((GraphCallResult<Storefront.Mutation>) -> Boolean)?,
        maxRetryCount: Int,
        retryDelayInMillis: Long,
    ): Storefront.Mutation = suspendCancellableCoroutine { continuation ->
        val call = ShopifyStoreRepository.getGraphClient().mutateGraph(mutation)
        // Same cancellation link as for queries: a cancelled coroutine cancels the mutation call.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(retryHandler = retryHandler(retryWhen, maxRetryCount, retryDelayInMillis)) { result ->
            continuation.resumeWith(result.toResult())
        }
    }

    /**
     * Prefer this over Storefront.query directly so prices and availability follow the selected
     * market.
     */
    override fun performQueryWithCountryContext(
        definition: (Storefront.QueryRootQuery) -> Unit,
    ): Storefront.QueryRootQuery = Storefront.query({ it.country(countryCode()) }) { definition(it) }

    override fun performMutationWithCountryContext(
        definition: (Storefront.MutationQuery) -> Unit,
    ): Storefront.MutationQuery = Storefront.mutation({ it.country(countryCode()) }) { definition(it) }

    /** The country prices are shown in: the picked market, else the shop's default country, else the US. */
    private fun countryCode(): Storefront.CountryCode {
        // The picked market wins; with none picked, the shop's default ISO code is used.
        val isoCode = MultiCurrencyRepository.getCurrentSelectedCountry()?.countryCode ?: BelvirexShop.DEFAULT_COUNTRY_ISO_CODE
        // Enum valueOf is exact and case-sensitive, so any code the SDK's CountryCode does not
        // list, such as a lowercase one, throws and falls back to US.
        return runCatching { Storefront.CountryCode.valueOf(isoCode) }.getOrDefault(Storefront.CountryCode.US)
    }

    /**
     * Returns null when retryWhen is null, and that null goes to enqueue; otherwise the condition
     * is checked on each result and allows at most maxRetryCount further attempts.
     */
    private fun <T> retryHandler(
        retryWhen: ((GraphCallResult<T>) -> Boolean)?,
        maxRetryCount: Int,
        retryDelayInMillis: Long,
    ): RetryHandler<T>? = retryWhen?.let { condition ->
        RetryHandler.build<T>(retryDelayInMillis, TimeUnit.MILLISECONDS) {
            maxCount(maxRetryCount)
            whenResult(condition)
        }
    }

    /**
     * A failed call keeps the SDK's own error; a response that did arrive is checked by
     * dataOrError.
     */
    private fun <T> GraphCallResult<T>.toResult(): Result<T> = when (this) {
        is GraphCallResult.Success -> response.dataOrError()
        is GraphCallResult.Failure -> Result.failure(error)
    }

    private fun <T> GraphResponse<T>.dataOrError(): Result<T> {
        // Copied to a local so the null check below smart-casts it for Result.success.
        val data = data
        return when {
            // GraphQL errors take precedence even when some data came back; all messages are
            // joined one per line, so errors "A" and "B" give the message "A\nB".
            errors.isNotEmpty() -> Result.failure(GraphError(errors.joinToString("\n") { it.message() }))
            // A response with no errors and no data still fails, so callers never receive a null
            // root.
            data == null -> Result.failure(GraphError("empty response"))
            else -> Result.success(data)
        }
    }
}

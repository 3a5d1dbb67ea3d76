// Stand-in for Shopify's Mobile Buy SDK (com.shopify.mobilebuysdk:buy3), which Maven Central does not serve: the
// client that runs Storefront queries and mutations. It takes what an app passes to the real one (context, shop
// domain, access token, OkHttp client) but answers every call from the local storefront of that shop domain
// (LocalStorefront.kt) on a background thread, instead of Shopify's servers.
package com.shopify.buy3

import android.content.Context
import android.os.Handler
import com.google.gson.JsonObject
import com.shopify.graphql.support.Error
import com.shopify.graphql.support.TopLevelResponse
import okhttp3.OkHttpClient
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class GraphClient private constructor(
    private val shopDomain: String,
    @Suppress("unused") private val accessToken: String,
    @Suppress("unused") private val httpClient: OkHttpClient?,
) {

    class Config internal constructor() {
        /** Kept for the app's interceptors; no request goes out, so it is never called. */
        var httpClient: OkHttpClient? = null
    }

    private val storefront: LocalStorefront by lazy { LocalStorefront.forShop(shopDomain) }

    fun queryGraph(query: Storefront.QueryRootQuery): QueryGraphCall = LocalQueryGraphCall {
        response(storefront.execute(query.selection, false, query.context.values), Storefront::queryRoot)
    }

    fun mutateGraph(mutation: Storefront.MutationQuery): MutationGraphCall = LocalMutationGraphCall {
        response(storefront.execute(mutation.selection, true, mutation.context.values), Storefront::mutationRoot)
    }

    private fun <T> response(json: JsonObject, root: (JsonObject?) -> T?): GraphResponse<T> {
        val parsed = TopLevelResponse(json)
        return GraphResponse(root(parsed.data), parsed.errors)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun build(
            context: Context,
            shopDomain: String,
            accessToken: String,
            configure: Config.() -> Unit = {},
        ): GraphClient {
            require(shopDomain.isNotBlank()) { "shopDomain is blank" }
            require(accessToken.isNotBlank()) { "accessToken is blank" }
            val config = Config().apply(configure)
            return GraphClient(shopDomain, accessToken, config.httpClient)
        }
    }
}

/** A call that runs once it is enqueued; its callback gets the result on the handler's thread, or else on a worker. */
interface GraphCall<T> {
    fun enqueue(
        callbackHandler: Handler? = null,
        retryHandler: RetryHandler<T>? = null,
        callback: (GraphCallResult<T>) -> Unit,
    ): GraphCall<T>

    fun cancel()
}

interface QueryGraphCall : GraphCall<Storefront.QueryRoot>

interface MutationGraphCall : GraphCall<Storefront.Mutation>

sealed class GraphCallResult<out T> {
    class Success<T>(val response: GraphResponse<T>) : GraphCallResult<T>()

    class Failure(val error: GraphError) : GraphCallResult<Nothing>()
}

class GraphResponse<out T>(val data: T?, val errors: List<Error>)

open class GraphError(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** When and how often a call is run again: after [delay], at most [maxCount] more times, while the condition holds. */
class RetryHandler<T> private constructor(
    internal val delayMillis: Long,
    internal val maxCount: Int,
    private val condition: (GraphCallResult<T>) -> Boolean,
) {
    internal fun shouldRetry(result: GraphCallResult<T>) = condition(result)

    class Builder<T> internal constructor() {
        internal var maxCount = 1
        internal var condition: (GraphCallResult<T>) -> Boolean = { it is GraphCallResult.Failure }

        fun maxCount(count: Int) {
            require(count >= 0) { "maxCount must not be negative" }
            maxCount = count
        }

        /** Runs again while a successful response meets [condition]. */
        fun whenResponse(condition: (GraphResponse<T>) -> Boolean) {
            this.condition = { it is GraphCallResult.Success && condition(it.response) }
        }

        /** Runs again while the result (success or failure) meets [condition]. */
        fun whenResult(condition: (GraphCallResult<T>) -> Boolean) {
            this.condition = condition
        }
    }

    companion object {
        @JvmStatic
        fun <T> build(delay: Long, timeUnit: TimeUnit, configure: Builder<T>.() -> Unit = {}): RetryHandler<T> {
            val builder = Builder<T>().apply(configure)
            return RetryHandler(timeUnit.toMillis(delay), builder.maxCount, builder.condition)
        }
    }
}

private val worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
    Thread(runnable, "buy3-local-storefront").apply { isDaemon = true }
}

private abstract class LocalGraphCall<T>(private val run: () -> GraphResponse<T>) : GraphCall<T> {
    @Volatile
    private var canceled = false

    override fun cancel() {
        canceled = true
    }

    override fun enqueue(
        callbackHandler: Handler?,
        retryHandler: RetryHandler<T>?,
        callback: (GraphCallResult<T>) -> Unit,
    ): GraphCall<T> {
        attempt(0, 0L, callbackHandler, retryHandler, callback)
        return this
    }

    private fun attempt(
        retries: Int,
        delayMillis: Long,
        handler: Handler?,
        retryHandler: RetryHandler<T>?,
        callback: (GraphCallResult<T>) -> Unit,
    ) {
        worker.schedule({
            if (canceled) return@schedule
            val result: GraphCallResult<T> = try {
                GraphCallResult.Success(run())
            } catch (e: Exception) {
                GraphCallResult.Failure(GraphError(e.message, e))
            }
            if (canceled) return@schedule
            if (retryHandler != null && retries < retryHandler.maxCount && retryHandler.shouldRetry(result)) {
                attempt(retries + 1, retryHandler.delayMillis, handler, retryHandler, callback)
            } else if (handler != null) {
                handler.post { if (!canceled) callback(result) }
            } else {
                callback(result)
            }
        }, delayMillis, TimeUnit.MILLISECONDS)
    }
}

private class LocalQueryGraphCall(run: () -> GraphResponse<Storefront.QueryRoot>) :
    LocalGraphCall<Storefront.QueryRoot>(run), QueryGraphCall

private class LocalMutationGraphCall(run: () -> GraphResponse<Storefront.Mutation>) :
    LocalGraphCall<Storefront.Mutation>(run), MutationGraphCall

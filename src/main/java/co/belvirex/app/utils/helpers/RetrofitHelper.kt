package co.belvirex.app.utils.helpers

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit clients (Gson bodies) for the app's REST services.
 */
object RetrofitHelper {

    /**
     * Applies to connecting and to reading each response; writes keep OkHttp's default.
     */
    private const val TIMEOUT_SECONDS = 30L

    /** A client of [baseUrl] that sends [commonHeaders] with every request. */
    fun createClient(
        baseUrl: String,
        commonHeaders: List<Pair<String, String>> = emptyList(),
    ): Retrofit {
        // Each call builds its own OkHttpClient, so clients share no connection pool or
        // dispatcher.
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().apply {
                    // header() replaces any value already set under the same name, so these common
                    // headers override per-call ones.
                    commonHeaders.forEach { (name, value) -> header(name, value) }
                }.build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** A client of [url] that sends [authToken] in the [apiHeaderKey] header when there is one. */
    fun createClient(url: String, authToken: String?, apiHeaderKey: String?, ignoredUrls: List<String>): Retrofit =
        createClient(url, authToken, apiHeaderKey)

    /** A client of [url] that authorizes with [authToken] in the [authTokenPrefix] header, when there is one. */
    fun createClient(
        url: String,
        authToken: String?,
        authTokenPrefix: String?,
    ): Retrofit =
        createClient(
            baseUrl = url,
            commonHeaders = if (authToken != null && authTokenPrefix != null) {
                // The prefix is the header name and the bare token is its value, so a header is
                // sent only when both are set.
                listOf(authTokenPrefix to authToken)
            } else {
                emptyList()
            },
        )
}

/**
 * Runs the call in the background: [onSuccess] gets the body of a successful response, [onFailure] the error of a
 * failed call or an unsuccessful response. Returns the call.
 */
fun <T> Call<T>.runCall(onSuccess: (T?) -> Unit, onFailure: (Throwable) -> Unit): Call<T> = apply {
    // Retrofit delivers these callbacks on its callback executor, which is the main thread on
    // Android.
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Any 2xx counts as success; a 2xx without a body reaches onSuccess as null.
            if (response.isSuccessful) {
                onSuccess(response.body())
            } else {
                // A non-2xx answer becomes an HttpException, which carries the status code and the
                // response.
                onFailure(retrofit2.HttpException(response))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFailure(t)
        }
    })
}

/**
 * Runs the call in the background: [success] gets the body of a successful response, [failure] any error (an
 * unsuccessful response or one without a body too), both on the main thread (as Retrofit hands callbacks over on Android).
 */
fun <T> Call<T>.runService(success: (T) -> Unit, failure: ((Throwable) -> Unit)?): Call<T> {
    // Each outcome is posted to the main looper. A null body is turned into a failure, so
    // [success] never receives null.
    val main = android.os.Handler(android.os.Looper.getMainLooper())
    runCall(
        { body -> main.post { if (body != null) success(body) else failure?.invoke(IllegalStateException("empty response")) } },
        { error -> main.post { failure?.invoke(error) } }
    )
    // Returns the same call, so the caller can cancel it.
    return this
}

/** [runService] in the form the review sources call it. */
@JvmName("runServiceOrError")
fun <T> Call<T>.runService(onSuccess: (T) -> Unit, onError: ((Throwable?) -> Unit)?): Call<T> =
    runService(success = onSuccess, failure = onError)

/*
 * Retrofit declarations of the Recharge REST calls. Each call suspends and decodes its reply into
 * the single RechargeResponse type, so callers read whichever field that endpoint fills. Customers
 * are looked up by Shopify customer ID, while subscriptions, charges and addresses are queried by
 * an integer customer ID.
 */
package co.belvirex.app.utils.services

import co.belvirex.app.models.recharge.RechargeResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Recharge's REST API, as the subscriptions screens use it. */
interface RechargeService {
    @GET("customers")
    suspend fun getCustomers(@Query("shopify_customer_id") shopifyCustomerId: String): RechargeResponse

    @GET("subscriptions")
    suspend fun getSubscriptions(@Query("customer_id") customerId: Int): RechargeResponse

    @GET("charges")
    suspend fun getCharges(@Query("customer_id") customerId: Int): RechargeResponse

    @GET("addresses")
    suspend fun getAddresses(@Query("customer_id") customerId: Int): RechargeResponse

    @POST("addresses")
    suspend fun createAddress(@Body address: Any): RechargeResponse

    @PUT("addresses/{id}")
    suspend fun updateAddress(@Path("id") id: Int, @Body address: Any): RechargeResponse

    @PUT("subscriptions/{id}")
    suspend fun updateSubscription(@Path("id") id: Int, @Body changes: Map<String, @JvmSuppressWildcards Any?>): RechargeResponse

    /**
     * The action is a path segment placed after the ID, so id 12 with action "skip" posts to
     * subscriptions/12/skip.
     */
    @POST("subscriptions/{id}/{action}")
    suspend fun subscriptionAction(@Path("id") id: Int, @Path("action") action: String): RechargeResponse

    /**
     * Unlike subscriptionAction, this also posts a JSON body of integer fields.
     */
    @POST("charges/{id}/{action}")
    suspend fun chargeAction(@Path("id") id: Int, @Path("action") action: String, @Body body: Map<String, Int>): RechargeResponse

    @GET("products")
    suspend fun getProducts(@Query("shopify_product_id") shopifyProductId: String): RechargeResponse
}

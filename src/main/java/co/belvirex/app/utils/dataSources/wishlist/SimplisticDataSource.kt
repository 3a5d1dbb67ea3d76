/*
 * Reads and edits a customer's wishlists on the Simplistic wishlist service. SimplisticIntegration
 * is the store setting read back through IntegrationHelper, and it decides isEnabled and
 * supportsMultiWishlist. SimplisticService declares the REST endpoints that Retrofit implements.
 * SimplisticDataSource forwards each call to it, building a new client each time. The forwarding
 * calls do not check isEnabled, so callers check it first.
 */
package co.belvirex.app.utils.dataSources.wishlist

import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.commondomain.integrations.Integration
import co.belvirex.commondomain.integrations.IntegrationValues
import co.belvirex.datamodel.models.wishlist.WishItem
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The Simplistic wishlist app's settings in the store's integrations. */
class SimplisticIntegration : Integration() {
    /**
     * Defaults to false, so a setting without this key means one wishlist per customer.
     */
    @Expose
    @SerializedName("multipleWishlists")
    val multipleWishlists: Boolean = false
}

/**
 * Every path is scoped by customer id; calls that change a list return the resulting Wishlist so
 * callers can refresh from the response.
 */
interface SimplisticService {
    @GET("simplistic/v1/customers/{customerId}/wishlists")
    suspend fun getWishlists(@Path("customerId") customerId: String): List<Wishlist>

    @POST("simplistic/v1/customers/{customerId}/wishlists")
    suspend fun createWishlist(@Path("customerId") customerId: String, @Body body: Map<String, String>): Wishlist

    @PUT("simplistic/v1/customers/{customerId}/wishlists/{listId}")
    suspend fun renameWishlist(
        @Path("customerId") customerId: String,
        @Path("listId") listId: String,
        @Body body: Map<String, String>
    ): Wishlist

    @DELETE("simplistic/v1/customers/{customerId}/wishlists/{listId}")
    suspend fun deleteWishlist(@Path("customerId") customerId: String, @Path("listId") listId: String)

    @POST("simplistic/v1/customers/{customerId}/wishlists/{listId}/items")
    suspend fun addItem(
        @Path("customerId") customerId: String,
        @Path("listId") listId: String,
        @Body item: WishItem
    ): Wishlist

    /**
     * An item is addressed by its variant id in the path, not by a separate item id.
     */
    @DELETE("simplistic/v1/customers/{customerId}/wishlists/{listId}/items/{variantId}")
    suspend fun removeItem(
        @Path("customerId") customerId: String,
        @Path("listId") listId: String,
        @Path("variantId") variantId: String
    ): Wishlist
}

/**
 * The Simplistic wishlist app, on when the store's settings enable its integration (`simplistic`). Its base URL is
 * the integration's, or the Java system property `belvirex.simplisticUrl`.
 */
object SimplisticDataSource : WishlistDataSourceInterface {

    /**
     * A setting of another Integration type, or none, gives null, which makes both flags below
     * false.
     */
    private val integration: SimplisticIntegration?
        get() = IntegrationHelper.getIntegration(IntegrationValues.SIMPLISTIC) as? SimplisticIntegration

    override val isEnabled: Boolean
        get() = integration?.enabled == true

    override val supportsMultiWishlist: Boolean
        get() = integration?.multipleWishlists == true

    /**
     * Built on each access with a JSON content-type header; the system property, when set,
     * replaces the integration's URL.
     */
    private val service: SimplisticService
        get() = RetrofitHelper.createClient(
            System.getProperty("belvirex.simplisticUrl") ?: IntegrationValues.SIMPLISTIC.url,
            listOf("Content-Type" to "application/json")
        ).create(SimplisticService::class.java)

    override suspend fun getWishlists(customerId: String) = service.getWishlists(customerId)

    /**
     * The new name goes in the body under listName; renameWishlist uses the same key.
     */
    override suspend fun createWishlist(customerId: String, name: String) =
        service.createWishlist(customerId, mapOf("listName" to name))

    override suspend fun renameWishlist(customerId: String, listId: String, name: String) =
        service.renameWishlist(customerId, listId, mapOf("listName" to name))

    override suspend fun deleteWishlist(customerId: String, listId: String) = service.deleteWishlist(customerId, listId)

    /**
     * The WishItem is sent as the request body as it stands.
     */
    override suspend fun addItem(customerId: String, listId: String, item: WishItem) =
        service.addItem(customerId, listId, item)

    override suspend fun removeItem(customerId: String, listId: String, variantId: String) =
        service.removeItem(customerId, listId, variantId)
}

package co.belvirex.app.utils.dataSources.shop

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The Shopify Storefront GraphQL endpoint of a shop, reached through the Belvirex CDN.
 */
interface BelvirexShopService {
    /**
     * path is encoded, so any slashes in it are kept as path segments and not escaped.
     */
    @POST("{shopName}/{path}")
    suspend fun fetchShop(
        @Path(value = "path", encoded = true) path: String,
        @Path("shopName") shopName: String,
        @Body query: JsonObject,
    ): ResponseBody
}

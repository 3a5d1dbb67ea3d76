/*
 * Loads shop data from a Shopify Storefront GraphQL endpoint and maps it to BelvirexShop. The base
 * URL comes from the CDN repository. The query text comes from ShopQueries and is sent as a JSON
 * body, with the access token in a header. The raw response body is parsed by hand into the SDK's
 * QueryRoot before conversion. Network and parsing errors are not caught here and reach the
 * caller.
 */
package co.belvirex.app.utils.dataSources.shop

import co.belvirex.app.utils.extensions.shopify.toBelvirexShop
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.repositories.appstartup.BelvirexCDNRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.commondomain.commerce.BelvirexShop

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.TopLevelResponse

import okhttp3.ResponseBody

class BelvirexShopDataSource(
    private val shopQueries: ShopQueries = ShopQueries,
    private val belvirexCDNRepository: BelvirexCDNRepository = BelvirexCDNRepository(),
    private val retrofitHelper: RetrofitHelper = RetrofitHelper
) {

    companion object {
        private const val GRAPHQL_QUERY_PARAM = "query"
        private const val SHOPIFY_GRAPHQL_PATH = "api/2023-07/graphql"
    }

    suspend fun fetchShop(shopName: String?, shopifyAccessToken: String?): BelvirexShop {
        val baseUrl = belvirexCDNRepository.getShopifyCDNUrl()
        
        // Any one of the three being null throws before a client is built, because the URL, the
        // token header and the request's shop name all depend on them.
        if (baseUrl == null || shopName == null || shopifyAccessToken == null) {
            throw AsyncException.NullDataException(
                "Base URL, shop name and access token must not be null"
            )
        }

        val client = getClient(baseUrl, shopifyAccessToken)
        // The query text travels as the value of a query field, like {"query": "<graphql>"}.
        val query = JsonObject()
            .apply { 
                addProperty(GRAPHQL_QUERY_PARAM, shopQueries.fetchShopQuery().toString()) 
            }
        
        return client.fetchShop(
            SHOPIFY_GRAPHQL_PATH,
            shopName,
            query
        ).responseToShopifyQueryRoot().toBelvirexShop()
    }

    private fun getClient(baseUrl: String, shopifyAccessToken: String): BelvirexShopService {
        val headers = listOf(
            Pair("X-Shopify-Storefront-Access-Token", shopifyAccessToken),
            Pair("Accept", "application/json"),
            Pair("Content-Type", "application/json"),
        )

        return retrofitHelper.createClient(baseUrl, headers)
            .create(BelvirexShopService::class.java)
    }

    /**
     * Reads the body as a character stream into a Gson tree, and wraps it so the Shopify SDK
     * decodes its data section; a top level that is not a JSON object is passed on as null.
     */
    private fun ResponseBody.responseToShopifyQueryRoot(): Storefront.QueryRoot {
        val data = Storefront.QueryResponse(
            TopLevelResponse(
                JsonParser.parseReader(
                    JsonReader(
                        charStream()
                    )
                ) as? JsonObject
            )
        ).data

        return data
    }
}

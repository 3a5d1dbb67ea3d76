/*
 * Declares the Retrofit endpoints for Fast Simon: store settings through init, filter facets and
 * filtered product ids for a category (both on the categories path), full-text search and
 * autocomplete. Each is a suspend call that returns a parsed response. Retrofit leaves a nullable
 * query parameter out of the URL when it is null, and callers may skip the parameters that have
 * defaults.
 */
package co.belvirex.app.search.utils.services

import co.belvirex.app.search.models.responses.fastSimon.FastSimonInitialInfoResponse
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import retrofit2.http.GET
import retrofit2.http.Query

/** Fast Simon's REST API (InstantSearch+): the store's settings, search, autocomplete and collection pages. */
interface FastSimonService {

    @GET("init")
    suspend fun getInitialInfo(
        @Query("shop") domain: String,
        @Query("UUID") uuid: String,
        @Query("store_id") key: String,
        @Query("format") format: String,
        @Query("original_category") originalCategory: String?,
        @Query("original_category_id") originalCategoryId: String?,
        @Query("related_category") relatedCategory: String?,
        @Query("related_category_id") relatedCategoryId: String?,
        @Query("is_search") isSearch: Int?,
    ): FastSimonInitialInfoResponse

    /**
     * Shares the categories path with getFilteredProductsIds and differs only in parameters: this
     * one sends facets_required and the category URL, the other sends page size, page number, sort
     * and narrow.
     */
    @GET("categories")
    suspend fun getFilterCategories(
        @Query("api_key") privateKey: String,
        @Query("facets_required") facets: Int,
        @Query("UUID") uuid: String?,
        @Query("category_id") collectionId: String,
        @Query("category_url") collectionPath: String,
        @Query("cdn_cache_key") cacheKey: Int?,
    ): FastSimonResult

    /**
     * sort, narrow and facets default to null and are then left out of the request; page_num picks
     * the page.
     */
    @GET("full_text_search")
    suspend fun searchProducts(
        @Query("q") query: String,
        @Query("UUID") uuid: String,
        @Query("store_id") key: String,
        @Query("page_num") page: Int,
        @Query("sort_by") sort: String? = null,
        @Query("narrow") narrow: String? = null,
        @Query("facets_required") facets: Int? = null,
    ): FastSimonResult

    @GET("autocomplete")
    suspend fun searchProductsWithAutoComplete(
        @Query("q") term: String,
        @Query("UUID") uuid: String,
        @Query("store_id") key: String,
        @Query("page_num") page: Int,
    ): FastSimonResult

    /**
     * narrow is non-null here, so it is sent on every request, while a null sort or UUID is left
     * out.
     */
    @GET("categories")
    suspend fun getFilteredProductsIds(
        @Query("api_key") privateKey: String,
        @Query("products_per_page") count: Int,
        @Query("page_num") page: Int,
        @Query("sort_by") sort: String?,
        @Query("narrow") narrow: String,
        @Query("with_product_admin_group") hasAdminGroup: Int,
        @Query("UUID") uuid: String?,
        @Query("category_id") collectionId: String,
    ): FastSimonResult
}

/*
 * Pages through a collection's products in Algolia, then loads the hits as full Storefront
 * products. fetchCollection picks the index for the sort option, searches with a collection filter
 * and stores the response in lastPage. canFetchMoreProducts and the next fetchNextPage call both
 * read lastPage, and resetSearch clears it before a new collection or sort. AlgoliaSortOption
 * holds an index name and can travel in a Parcel.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.CollectionSortDataSourceInterface
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelperInterface
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.shopify.buy3.Storefront
import android.os.Parcel

/** Sorts a collection's products with Algolia: one index per sort option (the store's `sortIndexes`). */
open class BaseAlgoliaCollectionSortDataSource(
    private val algoliaClientHelper: AlgoliaClientHelperInterface = AlgoliaClientHelper
) : CollectionSortDataSourceInterface {

    /**
     * The only state, shared by every call on this instance, so one instance should page through
     * one collection and sort at a time.
     */
    private var lastPage: ResponseSearch? = null

    /**
     * True before any search; after one, more pages remain while page + 1 is below nbPages. For
     * example, page 2 of 3 pages gives 3 < 3, which is false.
     */
    override val canFetchMoreProducts: Boolean
        get() = lastPage?.let { (it.page ?: 0) + 1 < (it.nbPages ?: 0) } ?: true

    /**
     * Offers one option per configured sort index, named by its key in that map.
     */
    override suspend fun getSortOptions(filterQuery: FilterQuery): List<BaseSortOption> =
        algoliaClientHelper.getSortIndexesMap().keys.map { AlgoliaSortOption(it) }

    override suspend fun fetchCollection(
        collection: BelvirexCollection,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption?,
        productLimit: Int,
        filters: List<FilterCategory>?
    ): List<Storefront.Product> {
        // A missing or unknown sort name falls back to the new-products index; with neither, no
        // request is made and the list is empty.
        val index = sortOption?.sortName?.let { algoliaClientHelper.getSortIndexesMap()[it] }
            ?: algoliaClientHelper.newProductSearchIndex ?: return emptyList()
        val response = index.search(Query().apply {
            // Restricts the hits to products indexed with this collection's id.
            facetFilters = listOf(listOf("collection_ids:${collection.id}"))
            hitsPerPage = productLimit
            // The next page is the stored page plus one; with no earlier search, -1 + 1 gives 0,
            // the first page.
            page = if (fetchNextPage) (lastPage?.page ?: -1) + 1 else 0
        })
        // Stored before the Shopify lookup, so paging advances even if that lookup returns fewer
        // products.
        lastPage = response
        // Each hit's id field is turned into the product id form that ShopifyProductsDataSource
        // looks up.
        val ids = response.hitsOrNull.orEmpty().map { RawIdHelper.toProductId(it["id"].toString()) }
        return ShopifyProductsDataSource.findProductsById(ids)
    }

    /**
     * Call before switching collection or sort, otherwise fetchNextPage continues from the old
     * page count.
     */
    override fun resetSearch() {
        lastPage = null
    }
}

/** A sort option of Algolia: the name of its sort index in the store's settings. */
class AlgoliaSortOption(override val sortName: String) : BaseSortOption(sortName) {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(sortName)

    override fun describeContents(): Int = 0

    companion object CREATOR : android.os.Parcelable.Creator<AlgoliaSortOption> {
        /**
         * A missing string reads back as an empty sort name rather than null.
         */
        override fun createFromParcel(parcel: Parcel) = AlgoliaSortOption(parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<AlgoliaSortOption>(size)
    }
}

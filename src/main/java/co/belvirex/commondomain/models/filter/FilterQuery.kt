/*
 * Describes what a product list shows as one of two variants, Collection or Search, which share
 * filters, a sort option and related-category data, and passes it between screens as a Parcelable.
 * copy swaps the sort and filters but keeps the variant. The parcel starts with the collection, or
 * null for a Search, and createFromParcel uses that first value to choose the variant, so
 * writeToParcel and createFromParcel must change together.
 */
package co.belvirex.commondomain.models.filter

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * What a product list shows: a collection or a search, with the filters and the sort option applied to it.
 */
sealed class FilterQuery : Parcelable {
    /**
     * Null, an empty list, and categories whose filter lists are all empty all make hasFilters
     * false.
     */
    abstract val filterCategories: List<FilterCategory>?
    abstract val sortOption: BaseSortOption?
    abstract val relatedCategoryData: RelatedCategoryData?

    /** Whether any filter is applied. */
    val hasFilters: Boolean
        get() = filterCategories?.any { it.filters.isNotEmpty() } == true

    /** The same query with another sort option and filters. */
    fun copy(
        sortOption: BaseSortOption? = this.sortOption,
        filterCategories: List<FilterCategory>? = this.filterCategories,
    ): FilterQuery = when (this) {
        is Collection -> copy(collection = collection, filterCategories = filterCategories, sortOption = sortOption)
        is Search -> copy(query = query, filterCategories = filterCategories, sortOption = sortOption)
    }

    data class Collection(
        val collection: BelvirexCollection,
        override val filterCategories: List<FilterCategory>? = null,
        override val sortOption: BaseSortOption? = null,
        override val relatedCategoryData: RelatedCategoryData? = null,
    ) : FilterQuery()

    /**
     * The base class's copy keeps query, relatedCategoryData and multipageSearchFacetFilters, and
     * changes only the sort option and filters.
     */
    data class Search(
        val query: String,
        override val filterCategories: List<FilterCategory>? = null,
        override val sortOption: BaseSortOption? = null,
        override val relatedCategoryData: RelatedCategoryData? = null,
        val multipageSearchFacetFilters: List<String>? = null,
    ) : FilterQuery()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (this) {
            is Collection -> parcel.writeParcelable(collection, flags)
            is Search -> {
                // The null collection marks a Search. The reader sees it and then reads the query
                // and facet filters that follow.
                parcel.writeParcelable(null, flags)
                parcel.writeString(query)
                parcel.writeValue(multipageSearchFacetFilters)
            }
        }
        // Common tail for both variants, written in the order the creator reads it.
        parcel.writeValue(filterCategories)
        parcel.writeParcelable(sortOption, flags)
        parcel.writeParcelable(relatedCategoryData, flags)
    }

    companion object CREATOR : Parcelable.Creator<FilterQuery> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): FilterQuery {
            val loader = FilterQuery::class.java.classLoader
            val collection = parcel.readParcelable<BelvirexCollection>(loader)
            // Query and facet filters exist in the parcel only for a Search. Reading them for a
            // Collection would shift every later field.
            val query = if (collection == null) parcel.readString().orEmpty() else null
            val facetFilters = if (collection == null) parcel.readValue(loader) as? List<String> else null
            // If the value read back is not a list, the as? cast gives null rather than throwing.
            val filterCategories = parcel.readValue(loader) as? List<FilterCategory>
            val sortOption = parcel.readParcelable<BaseSortOption>(loader)
            val relatedCategoryData = parcel.readParcelable<RelatedCategoryData>(loader)
            return if (collection != null) {
                Collection(collection, filterCategories, sortOption, relatedCategoryData)
            } else {
                // A missing query becomes an empty string. The facet filters go last, matching the
                // Search constructor's order.
                Search(query.orEmpty(), filterCategories, sortOption, relatedCategoryData, facetFilters)
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<FilterQuery>(size)
    }
}

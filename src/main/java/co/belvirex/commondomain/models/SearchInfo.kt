/*
 * Carries a product list's search between screens as a Parcelable. writeToParcel writes the query,
 * facet filters and filter query, and createFromParcel must read them back in that same order.
 */
package co.belvirex.commondomain.models

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.commondomain.models.filter.FilterQuery

/** The search a product list shows: the query, the search tab's facet filters and the query already run. */
data class SearchInfo(
    val searchQuery: String,
    val multipageSearchFacetFilters: List<String>? = null,
    val filterQuery: FilterQuery? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(searchQuery)
        parcel.writeStringList(multipageSearchFacetFilters)
        parcel.writeParcelable(filterQuery, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchInfo> {
        /**
         * Reads in write order. A null facet list comes back null, and the filter query is rebuilt
         * by FilterQuery's own creator.
         */
        override fun createFromParcel(parcel: Parcel) = SearchInfo(
            parcel.readString().orEmpty(),
            parcel.createStringArrayList(),
            parcel.readParcelable(FilterQuery::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<SearchInfo>(size)
    }
}

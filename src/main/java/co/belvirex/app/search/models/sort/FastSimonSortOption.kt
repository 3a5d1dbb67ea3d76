/*
 * A Fast Simon sort order that can travel in a Parcel. writeToParcel writes title then sortValue,
 * and createFromParcel reads them back in that same order, turning a null string into an empty
 * one. sortKey returns sortValue.
 */
package co.belvirex.app.search.models.sort

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.models.sort.BaseSortOption

/** A sort order of Fast Simon: its [title] and the value Fast Simon sorts by. */
class FastSimonSortOption(val title: String, val sortValue: String) : BaseSortOption(title), Parcelable {
    val sortKey: String
        get() = sortValue

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(sortValue)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FastSimonSortOption> {
        override fun createFromParcel(parcel: Parcel) = FastSimonSortOption(parcel.readString().orEmpty(), parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<FastSimonSortOption>(size)
    }
}

/*
 * Describes one sort choice by display name, field and direction, turns it into a request
 * parameter with toMap, and can travel in a Parcel. writeToParcel and createFromParcel must keep
 * the same three-string order, since fields are read back by position.
 */
package co.belvirex.app.search.models.sort

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.models.sort.BaseSortOption

class SearchSpringSortOption (
    override val sortName: String,
    val field: String,
    val direction: String
) : BaseSortOption(sortName), Parcelable {

    fun toMap(): Map<String, String> {
        // The field becomes part of the key, so field "price" with direction "asc" yields the
        // single entry sort.price -> asc.
        return mapOf("sort.$field" to direction)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortName)
        parcel.writeString(field)
        parcel.writeString(direction)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchSpringSortOption> {
        override fun createFromParcel(parcel: Parcel): SearchSpringSortOption {

            // Reads in the order writeToParcel wrote; any null string here throws instead of
            // producing an option.
            return SearchSpringSortOption(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SearchSpringSortOption?> {
            return arrayOfNulls(size)
        }
    }
}

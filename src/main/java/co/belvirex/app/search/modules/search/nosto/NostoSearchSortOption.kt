/*
 * Describes one sort choice for search results by a field, an order and a display label, and lets
 * it travel through an Android Parcel by writing the three strings and rebuilding them in the same
 * sequence.
 */
package co.belvirex.app.search.modules.search.nosto

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.models.sort.BaseSortOption

data class NostoSearchSortOption(
    val field: String,
    val order: String,
    val label: String
) : BaseSortOption(label = label), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(field)
        dest.writeString(order)
        dest.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NostoSearchSortOption> =
            object : Parcelable.Creator<NostoSearchSortOption> {
                override fun createFromParcel(parcel: Parcel): NostoSearchSortOption {
                    // Reads field, order and label in exactly the order writeToParcel wrote them;
                    // a null string in the parcel throws here.
                    return NostoSearchSortOption(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<NostoSearchSortOption?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

/*
 * Parcels a Syte sort order as just its name. writeToParcel writes sortName, and createFromParcel
 * rebuilds the option from that single string.
 */
package co.belvirex.app.search.models.sort

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.models.sort.BaseSortOption

/** A sort order of the photo search results (Syte's offers), by its name. */
class SyteSortOption(override val sortName: String) : BaseSortOption(sortName), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SyteSortOption> {
        /**
         * A null string read back becomes an empty name.
         */
        override fun createFromParcel(parcel: Parcel) = SyteSortOption(parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<SyteSortOption>(size)
    }
}

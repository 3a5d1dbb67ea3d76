/*
 * Describes one sort choice as a display name plus a Storefront.SearchSortKeys key and a reverse
 * flag, and can travel in a Parcel. The key is stored by its enum name and the flag as an int, and
 * createFromParcel reads them back in the same order.
 */
package co.belvirex.app.search.models.sort

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

class ShopifySearchSortOption(
    override val sortName: String,
    val sortKey: Storefront.SearchSortKeys,
    val isReverse: Boolean = false
) : BaseSortOption(sortName), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortName)
        // Only the constant's name is written, and valueOf in createFromParcel throws if that name
        // is not a SearchSortKeys constant.
        parcel.writeString(sortKey.name)
        // The flag is stored as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (isReverse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopifySearchSortOption> {
        override fun createFromParcel(parcel: Parcel): ShopifySearchSortOption {

            return ShopifySearchSortOption(
                parcel.readString()!!,
                Storefront.SearchSortKeys.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ShopifySearchSortOption?> {
            return arrayOfNulls(size)
        }
    }
}

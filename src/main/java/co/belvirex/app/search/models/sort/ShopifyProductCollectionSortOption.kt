/*
 * A Shopify collection sort order that can be passed in a Parcel: its name, Storefront sort key
 * and reverse flag. The key is written by its enum name and the flag as 1 or 0, in the order
 * createFromParcel reads them back.
 */
package co.belvirex.app.search.models.sort

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

class ShopifyProductCollectionSortOption(
    override val sortName: String,
    val sortKey: Storefront.ProductCollectionSortKeys,
    val isReverse: Boolean = false
) : BaseSortOption(sortName), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortName)
        parcel.writeString(sortKey.name)
        parcel.writeInt(if (isReverse) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShopifyProductCollectionSortOption> {
        /**
         * valueOf throws on a name the enum lacks, and !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel) = ShopifyProductCollectionSortOption(
            parcel.readString()!!,
            Storefront.ProductCollectionSortKeys.valueOf(parcel.readString()!!),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<ShopifyProductCollectionSortOption>(size)
    }
}

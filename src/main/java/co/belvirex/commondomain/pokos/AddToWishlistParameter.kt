/*
 * Passes a product, an optional variant id and where the shopper was between screens as a
 * Parcelable. The product is parcelled inside a ProductWithVariantId wrapper, and the creator
 * unwraps it again.
 */
package co.belvirex.commondomain.pokos

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.WishlistSource
import com.shopify.buy3.Storefront

/** The product (and variant, if one is chosen) that the add-to-wishlist sheets add, and where the shopper was. */
data class AddToWishlistParameter(
    val product: Storefront.Product,
    val variantRawId: String? = null,
    val source: WishlistSource? = null,
    val sourceId: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null variant becomes an empty string inside the wrapper. variantRawId is also written
        // on its own, so it reads back as null.
        dest.writeParcelable(ProductWithVariantId(product, variantRawId.orEmpty()), flags)
        dest.writeString(variantRawId)
        // Written as Serializable. The reader casts it back, giving null when none was stored.
        dest.writeSerializable(source)
        dest.writeString(sourceId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddToWishlistParameter> {
            // Reads in write order: wrapper, variant, source, source id. The non-null assertion
            // throws if no wrapper was written.
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) = AddToWishlistParameter(
                source.readParcelable<ProductWithVariantId>(ProductWithVariantId::class.java.classLoader)!!.product,
                source.readString(),
                source.readSerializable() as? WishlistSource,
                source.readString()
            )

            override fun newArray(size: Int): Array<AddToWishlistParameter?> = arrayOfNulls(size)
        }
    }
}

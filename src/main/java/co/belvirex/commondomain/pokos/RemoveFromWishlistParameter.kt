/*
 * Passes a product and the wishlist update source between screens as a Parcelable, wrapping the
 * product in ProductWithVariantId for the parcel.
 */
package co.belvirex.commondomain.pokos

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.WishlistUpdateSource
import com.shopify.buy3.Storefront

/** The product that the remove-from-wishlist sheet takes out of the list the shopper picks. */
data class RemoveFromWishlistParameter(
    val product: Storefront.Product,
    val source: WishlistUpdateSource? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The wrapper takes a variant id. An empty one is passed, since this parameter holds none,
        // and only the product is taken back out.
        dest.writeParcelable(ProductWithVariantId(product, ""), flags)
        dest.writeSerializable(source)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoveFromWishlistParameter> {
            // Reads in write order. The non-null assertion throws when no wrapper was written.
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) = RemoveFromWishlistParameter(
                source.readParcelable<ProductWithVariantId>(ProductWithVariantId::class.java.classLoader)!!.product,
                source.readSerializable() as? WishlistUpdateSource
            )

            override fun newArray(size: Int): Array<RemoveFromWishlistParameter?> = arrayOfNulls(size)
        }
    }
}

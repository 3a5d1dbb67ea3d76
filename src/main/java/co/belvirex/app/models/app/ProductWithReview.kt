/*
 * Lets a product and its reviews travel through a Parcel by writing each of them as one
 * Java-serialized value. They are read back in write order and cast to their types.
 */
package co.belvirex.app.models.app

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.models.ProductReview
import com.shopify.buy3.Storefront

/** A product with its reviews, handed to the reviews screen. */
data class ProductWithReview(
    val product: Storefront.Product,
    val productReview: ProductReview,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(product)
        parcel.writeSerializable(productReview)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductWithReview> {
        /**
         * Must read in the order writeToParcel wrote: the product first, then the review. Swapping
         * the order makes the casts fail.
         */
        override fun createFromParcel(parcel: Parcel): ProductWithReview = ProductWithReview(
            parcel.readSerializable() as Storefront.Product,
            parcel.readSerializable() as ProductReview,
        )

        override fun newArray(size: Int): Array<ProductWithReview?> = arrayOfNulls(size)
    }
}

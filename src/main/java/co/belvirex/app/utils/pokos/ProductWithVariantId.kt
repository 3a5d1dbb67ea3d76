package co.belvirex.app.utils.pokos

import android.os.Parcel
import android.os.Parcelable
import com.shopify.buy3.Storefront

/**
 * A product with one of its variants (raw id). It goes into bundles as a Parcelable: the Shopify product is not
 * parcelable, so the parcel holds it serialized, and it comes back even after the system restarted the process.
 */
data class ProductWithVariantId(val product: Storefront.Product, val variantId: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(product)
        dest.writeString(variantId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductWithVariantId> {
            override fun createFromParcel(source: Parcel): ProductWithVariantId =
                ProductWithVariantId(source.readSerializable() as Storefront.Product, source.readString()!!)

            override fun newArray(size: Int): Array<ProductWithVariantId?> = arrayOfNulls(size)
        }
    }
}

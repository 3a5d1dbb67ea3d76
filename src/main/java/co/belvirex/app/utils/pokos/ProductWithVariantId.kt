package co.belvirex.app.utils.pokos

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront

/**
 * A product with one of its variants (raw id). It goes into bundles as a Parcelable: the Shopify product itself is
 * not parcelable, so the parcel holds its raw id and the product is taken back from the products seen in this process.
 */
data class ProductWithVariantId(val product: Storefront.Product, val variantId: String) : Parcelable {

    init {
        // Every instance registers its product by raw id; a later one with the same id replaces
        // it.
        products[RawIdHelper.rawId(product)] = product
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Read back in this order: product id, then variant id.
        dest.writeString(RawIdHelper.rawId(product))
        dest.writeString(variantId)
    }

    companion object {
        private val products = java.util.concurrent.ConcurrentHashMap<String, Storefront.Product>()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductWithVariantId> {
            override fun createFromParcel(source: Parcel): ProductWithVariantId =
                ProductWithVariantId(products.getValue(source.readString()!!), source.readString()!!)

            override fun newArray(size: Int): Array<ProductWithVariantId?> = arrayOfNulls(size)
        }
    }
}

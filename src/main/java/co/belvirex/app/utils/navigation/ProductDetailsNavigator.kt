/*
 * Builds intents for the product details screen, addressed by class name, and starts it with or
 * without a result. The details screen can be identified by a product object, a product id or a
 * variant id, plus the view source and an optional collection. The result variant adds the adapter
 * position, a source id and a result code, so the caller can update the cell it came from.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import co.belvirex.commondomain.commerce.BelvirexCollection
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import java.io.Serializable

/**
 * Opens the product details screen for a product, or for a product or variant id (push notifications).
 */
object ProductDetailsNavigator {

    /**
     * Each optional value is added only when it is non-null. The source is always put, even when
     * it is null.
     */
    fun getProductDetailsActivityIntent(
        packageName: String,
        source: ProductViewSource?,
        productId: String? = null,
        variantId: String? = null,
        product: Storefront.Product? = null,
        collection: BelvirexCollection? = null,
    ): Intent {
        return NavigationIntents.intentFor(packageName, NavigationIntents.PRODUCT_DETAILS_ACTIVITY).apply {
            putExtra("source", source)
            // When the product is not Serializable, the "product" key holds null.
            product?.let { putExtra("product", it as? Serializable) }
            collection?.let { putExtra("collection", it) }
            productId?.let { putExtra("product_id", it) }
            variantId?.let { putExtra("variant_id", it) }
        }
    }

    /** Opens [product] at [initialVariantRawId] from [source]; [initialCollection] is the collection it was shown in. */
    fun openProductDetails(
        context: Context,
        source: ProductViewSource?,
        product: Storefront.Product?,
        initialVariantRawId: String? = null,
        initialCollection: BelvirexCollection? = null,
    ) = openProductDetails(context, viewSource = source, product = product, variantId = initialVariantRawId)

    /**
     * Opens [product] for a result ([requestCode]) that tells whether it became a favourite at [adapterPosition] and
     * whether its countdown timer finished.
     */
    fun openProductDetailsForResult(
        activity: Activity,
        source: ProductViewSource?,
        requestCode: Int,
        product: Storefront.Product?,
        adapterPosition: Int? = null,
        variantRawId: String? = null,
        sourceId: String? = null,
        screenRequestCode: Int = requestCode,
        collection: BelvirexCollection? = null,
    ) {
        // The extras added here let the caller match the returned result. The result code defaults
        // to the request code.
        val intent = getProductDetailsActivityIntent(activity.packageName, source, variantId = variantRawId, product = product, collection = collection)
            .putExtra("adapter_position", adapterPosition)
            .putExtra("source_id", sourceId)
            .putExtra("result_code", screenRequestCode)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Starts the screen from a product and a variant id, with no product id or collection.
     */
    fun openProductDetails(
        context: Context,
        viewSource: ProductViewSource?,
        product: Storefront.Product?,
        variantId: String?
    ) {
        val intent = getProductDetailsActivityIntent(context.packageName, viewSource, variantId = variantId).apply {
            product?.let { putExtra("product", it as? Serializable) }
            // Android needs a new task when the start comes from a context that is not an
            // Activity.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

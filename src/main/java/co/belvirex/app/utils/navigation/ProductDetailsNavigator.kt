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

    fun getProductDetailsActivityIntent(
        packageName: String,
        source: ProductViewSource?,
        productId: String? = null,
        variantId: String? = null
    ): Intent {
        return NavigationIntents.intentFor(packageName, NavigationIntents.PRODUCT_DETAILS_ACTIVITY).apply {
            putExtra("source", source)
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

    fun openProductDetails(
        context: Context,
        viewSource: ProductViewSource?,
        product: Storefront.Product?,
        variantId: String?
    ) {
        val intent = getProductDetailsActivityIntent(context.packageName, viewSource, variantId = variantId).apply {
            product?.let { putExtra("product", it as? Serializable) }
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

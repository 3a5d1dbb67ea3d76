package co.belvirex.app.productdetails.modules.details

import co.belvirex.app.utils.customblock.CartStateFlow
import co.belvirex.app.utils.customblock.CustomerStateFlow
import co.belvirex.app.utils.customblock.DeviceStateFlow
import co.belvirex.app.utils.customblock.ProductStateFlow
import co.belvirex.app.utils.repositories.appconfig.AppConfigRepository
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.customblock.VariableMapUpdater
import co.belvirex.commonui.helpers.CustomBlockWebViewCache

import com.shopify.buy3.Storefront

/**
 * A structure to hold a reference to custom blocks cache per product.
 *
 * @property device A reference to [DeviceStateFlow].
 * @property product A reference to [ProductStateFlow].
 * @property variableMapUpdater A reference to the [VariableMapUpdater].
 * @property webViewCache A reference to the [CustomBlockWebViewCache] for views.
 * @property variables A reference to the final map of Variables that is consumed by webview.
 */
class ProductDetailsCustomBlockCache {

    private val device: DeviceStateFlow = DeviceStateFlow()
    private val product: ProductStateFlow = ProductStateFlow()
    /**
     * device and product are kept as fields so the setters below write into the same instances
     * this updater reads; the cart and customer flows are not reachable from this class.
     */
    private val variableMapUpdater = VariableMapUpdater(
        listOf(
            CartStateFlow(),
            CustomerStateFlow(),
            device,
            product
        )
    )

    /**
     * Each instance owns its own web view cache, so caches are not shared between products.
     */
    val webViewCache = CustomBlockWebViewCache(AppConfigRepository)
    val variables = variableMapUpdater.variableMapStateFlow

    /** Passes the device height to the [device] state. */
    fun setDeviceHeight(height: Float) {
        device.height = height
    }

    /**
     * Passes a variant to the [product] state.
     *
     * @param product The Shopify product.
     * @param selectedVariantRawId The current selected variant.
     * @param collection A reference to a [BelvirexCollection].
     */
    suspend fun setProductVariant(
        product: Storefront.Product?,
        selectedVariantRawId: String?,
        collection: BelvirexCollection?
    ) {
        this.product.setProduct(product, selectedVariantRawId, collection)
    }

    /** Clears everything cached in product details. */
    fun clear() {
        webViewCache.clear()
        // The device and product fields are not replaced here, so later setter calls still go to
        // the same instances.
        variableMapUpdater.clear()
    }


}

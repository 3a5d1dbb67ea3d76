/*
 * Four CustomBlockVariableSource implementations each keep a MutableStateFlow holding a one-key
 * map (device, cart, customer or product) and expose it read-only as variables. Device values are
 * rebuilt whenever height is assigned. Cart values follow CartRepository's live data from a
 * main-dispatcher coroutine started at construction. Customer values load once on IO at
 * construction and again on each refresh call. Product values change only through setProduct, and
 * both customer and product writes switch to the main dispatcher first.
 */
package co.belvirex.app.utils.customblock

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.helpers.BuildConfigUtil
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.customblock.CustomBlockVariableSource
import co.belvirex.commondomain.pokos.customblock.CustomBlockVariableCartItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.asFlow
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The device variables of custom blocks: platform, app version, locale, currency and the height the block may use.
 */
class DeviceStateFlow(private val buildConfigUtil: BuildConfigUtil = BuildConfigUtil()) : CustomBlockVariableSource {

    /**
     * Starts at height 0; locale and currency are read only when a map is built, so they update
     * only when height is set again.
     */
    private val state = MutableStateFlow(deviceVariables(0f))

    override val variables: StateFlow<Map<String, Any>> = state.asStateFlow()

    var height: Float = 0f
        set(value) {
            field = value
            // Re-reads every device value; StateFlow emits only when the new map differs from the
            // current one.
            state.value = deviceVariables(value)
        }

    private fun deviceVariables(height: Float): Map<String, Any> = mapOf(
        "device" to mapOf(
            "platform" to "android",
            "appVersion" to buildConfigUtil.externalVersionName,
            "locale" to Locale.getDefault().toLanguageTag(),
            "currency" to MultiCurrencyRepository.getCurrentSelectedCurrency(),
            "height" to height,
        )
    )
}

/**
 * The cart variables of custom blocks: the cart's items and its checkout id, updated with the cart.
 */
class CartStateFlow : CustomBlockVariableSource {

    /**
     * Seeded from the repository so variables hold the current cart before the live data collector
     * first delivers.
     */
    private val state = MutableStateFlow(cartVariables(CartRepository.getCartItems()))

    override val variables: StateFlow<Map<String, Any>> = state.asStateFlow()

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            // A null list from the live data becomes an empty items list rather than being
            // skipped.
            CartRepository.cartItemsLiveData.asFlow().collect { items: List<CartItem>? ->
                state.value = cartVariables(items.orEmpty())
            }
        }
    }

    /**
     * The id comes from the current checkout, not the items, and is an empty string when there is
     * none; two items with counts 1 and 3 give two entries with quantities 1 and 3. sellingPlanId
     * is null unless the subscription is a ShopifySubscriptionProduct.
     */
    private fun cartVariables(items: List<CartItem>): Map<String, Any> = mapOf(
        "cart" to mapOf(
            "id" to (CheckoutRepository.getCheckout()?.id ?: ""),
            "items" to items.map { item ->
                CustomBlockVariableCartItem(
                    quantity = item.count,
                    productId = RawIdHelper.rawId(item.product),
                    variantId = RawIdHelper.rawId(item.variant),
                    sellingPlanId = (item.subscriptionProduct as? ShopifySubscriptionProduct)?.selectedSellingPlanId,
                    attributes = item.customAttributes + item.attributes,
                )
            },
        )
    )
}

/**
 * The customer variables of custom blocks: the logged-in customer's id, email and names (empty when logged out).
 */
class CustomerStateFlow : CustomBlockVariableSource {

    /**
     * Starts with an empty customer map so readers see the key before the first refresh finishes.
     */
    private val state = MutableStateFlow<Map<String, Any>>(mapOf("customer" to emptyMap<String, Any>()))

    override val variables: StateFlow<Map<String, Any>> = state.asStateFlow()

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { refresh() }
    }

    suspend fun refresh() {
        // A failing user fetch is caught by runCatching and treated like being logged out, giving
        // an empty customer map.
        val customer = if (UserRepository.isUserLoggedIn()) runCatching { UserRepository.getUser() }.getOrNull() else null
        val values = customer?.let {
            mapOf(
                "id" to it.id,
                "email" to it.email.orEmpty(),
                "firstName" to it.firstName.orEmpty(),
                "lastName" to it.lastName.orEmpty(),
            )
        } ?: emptyMap()
        withContext(Dispatchers.Main.immediate) { state.value = mapOf("customer" to values) }
    }
}

/**
 * The product variables of a product page's custom blocks: the product, its selected variant and the collection it
 * was opened from (empty until a product is set).
 */
class ProductStateFlow : CustomBlockVariableSource {

    private val state = MutableStateFlow<Map<String, Any>>(mapOf("product" to emptyMap<String, Any>()))

    override val variables: StateFlow<Map<String, Any>> = state.asStateFlow()

    suspend fun setProduct(
        product: com.shopify.buy3.Storefront.Product?,
        variantRawId: String?,
        collection: co.belvirex.commondomain.commerce.BelvirexCollection?,
    ) {
        // A null product gives an empty map; null title, handle, tags, variant id or collection id
        // become empty values rather than missing keys.
        val values = product?.let {
            mapOf(
                "id" to RawIdHelper.rawId(it),
                "title" to it.title.orEmpty(),
                "handle" to it.handle.orEmpty(),
                "tags" to it.tags.orEmpty(),
                "variantId" to variantRawId.orEmpty(),
                "collectionId" to collection?.id.orEmpty(),
            )
        } ?: emptyMap()
        withContext(Dispatchers.Main.immediate) { state.value = mapOf("product" to values) }
    }
}

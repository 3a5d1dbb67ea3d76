package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.shopify.currency
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.subscriptions.ShopifySubscriptionProduct
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.ShopifyVariantsDataSource
import co.belvirex.app.utils.dataSources.shopify.variants.VariantsDataSourceInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.models.recharge.LegacyRechargeProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineExceptionHandler
import javax.inject.Singleton

interface CartRepositoryInterface {
    /** The cart's items; null until the cart is loaded. */
    val cartItemsLiveData: LiveData<List<CartItem>?>

    /** The cart's items, empty until the cart is loaded. */
    val productsLiveData: LiveData<List<CartItem>>
        get() = cartItemsLiveData.map { it.orEmpty() }

    fun getCartItems(): List<CartItem>

    /** The cart's items (as [getCartItems]). */
    val products: List<CartItem>
        get() = getCartItems()

    /** The items' price before discounts. */
    val subtotal: java.math.BigDecimal
        get() = getCartItems().fold(java.math.BigDecimal.ZERO) { sum, item -> sum + item.price * item.count.toBigDecimal() }

    /** Loads the saved cart: its items are read again from the store (variants no longer sold are dropped). */
    suspend fun initCart()

    /** Adds the items (adding up the counts of the same variant, plan and attributes). */
    fun addItems(items: List<CartItem>)

    /** Removes the given counts of the items. */
    fun removeItems(items: List<CartItem>)

    /**
     * Replaces the whole cart as given: lines are not merged and counts are not added.
     */
    fun setItems(items: List<CartItem>)

    fun clear()

    /** After a sign-in: the cart is kept on this device only, so the shopper's items stay as they are. */
    suspend fun mergeWithSyncedCart() = Unit

    /** How many items (quantities summed) the cart holds. */
    val itemsCountLiveData: LiveData<Int>

    /** The items' prices times their counts. */
    val subtotalLiveData: LiveData<BigDecimal>
        get() = productsLiveData.map { items -> items.sumOf { it.price * it.count.toBigDecimal() } }

    fun currency(): String? = getCartItems().firstOrNull()?.variant?.currency

    /** The items' prices after their line discounts, times their counts. */
    fun getDiscountSubtotal(): BigDecimal = getCartItems().sumOf { (it.discountedPrice ?: it.price) * it.count.toBigDecimal() }

    /**
     * Adds one, whatever the count of [cartItem]: its line goes up by one, or a new line starts at
     * 1.
     */
    fun addItemCount(cartItem: CartItem, params: CartAnalyticsParams? = null, handler: CoroutineExceptionHandler? = null) =
        addItems(listOf(cartItem.copy(count = 1)))

    /**
     * Takes one off the matching line; a line at count 1 is removed.
     */
    fun decreaseItemCount(cartItem: CartItem, handler: CoroutineExceptionHandler? = null, params: CartAnalyticsParams? = null) =
        removeItems(listOf(cartItem.copy(count = 1)))

    fun removeItem(cartItem: CartItem, handler: CoroutineExceptionHandler? = null, params: CartAnalyticsParams? = null) =
        removeItems(listOf(cartItem))

    /** Puts [newItem] in the place of [oldItem] (another variant of the same product). */
    fun replaceCartItem(oldItem: CartItem, newItem: CartItem, params: CartAnalyticsParams? = null) =
        setItems(getCartItems().map { if (it == oldItem) newItem else it })
}

/**
 * The shopper's cart, saved in the preferences as [PersistableCartItem]s so that it outlives the app.
 */
@Singleton
object CartRepository : CartRepositoryInterface {

    /**
     * Only the first 250 lines are saved. A longer cart keeps the rest in memory until the app
     * restarts.
     */
    private const val MAX_PERSISTED_ITEMS = 250

    /**
     * Written next to the product's own fields so the reader knows which class to build.
     */
    private const val SUBSCRIPTION_KIND = "_kind"

    /** Writes each subscription product with its kind, so that it is read back as the same class. */
    private val subscriptionProductAdapter = object : JsonSerializer<SubscriptionProduct>, JsonDeserializer<SubscriptionProduct> {
        // Serializing as the runtime class writes the subclass's fields. The adapter is registered
        // for SubscriptionProduct only, so this does not call it again.
        override fun serialize(src: SubscriptionProduct, type: Type, context: JsonSerializationContext): JsonElement =
            context.serialize(src, src.javaClass).asJsonObject.apply {
                addProperty(SUBSCRIPTION_KIND, if (src is LegacyRechargeProduct) "legacy" else "shopify")
            }

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): SubscriptionProduct {
            // Products saved without the kind, or with any other value, are read as
            // ShopifySubscriptionProduct.
            val kind = json.asJsonObject.get(SUBSCRIPTION_KIND)?.asString
            val target = if (kind == "legacy") LegacyRechargeProduct::class.java else ShopifySubscriptionProduct::class.java
            return context.deserialize(json, target)
        }
    }

    private val gson = GsonBuilder()
        .registerTypeAdapter(SubscriptionProduct::class.java, subscriptionProductAdapter)
        .create()
    /**
     * Null until initCart publishes, so "not loaded" is told apart from "empty".
     */
    private val mutableCartItems = MutableLiveData<List<CartItem>?>(null)
    private var variantsDataSource: VariantsDataSourceInterface = ShopifyVariantsDataSource

    /**
     * The list is replaced, never changed in place, so readers on any thread see a whole list
     * without the lock.
     */
    @Volatile
    private var items: List<CartItem> = emptyList()

    override val cartItemsLiveData: LiveData<List<CartItem>?> = mutableCartItems

    /** How many items (quantities summed) the cart holds. */
    override val itemsCountLiveData = MutableLiveData(0)

    override fun getCartItems(): List<CartItem> = items

    override suspend fun initCart() {
        val saved = readPersistedItems()
        // An empty save is still published, so the cart becomes loaded (non-null), and nothing is
        // written back.
        if (saved.isEmpty()) {
            publish(emptyList(), persist = false)
            return
        }
        // Saved ids and the store's ids are both keyed by RawIdHelper.rawId, so they are compared
        // in the same form.
        val variants = variantsDataSource.findVariantsById(saved.map { it.variantId }.distinct())
            .associateBy { RawIdHelper.rawId(it) }
        // The products with their options and variants, which the item's variant picker shows
        val products = ShopifyProductsDataSource.findProductsById(variants.values.mapNotNull { it.product?.id?.toString() }.distinct(), true, false)
            .associateBy { it.id.toString() }
        val loaded = saved.mapNotNull { persisted ->
            val variant = variants[RawIdHelper.rawId(persisted.variantId)] ?: return@mapNotNull null
            // Falls back to the variant's own product when the full product was not returned.
            // Items whose variant has no product are dropped.
            val product = variant.product?.let { products[it.id.toString()] ?: it } ?: return@mapNotNull null
            persisted.asCartItem(product, variant)
        }
        // The save is rewritten only when items were dropped. For example, 3 saved and 2 still
        // sold writes 2.
        publish(loaded, persist = loaded.size != saved.size)
    }

    /**
     * Locked so that two concurrent read-modify-writes cannot lose an update. Matching lines add
     * counts, e.g. 2 + 1 = 3. Duplicates within [items] merge too, because each one is matched
     * against the list built so far.
     */
    @Synchronized
    override fun addItems(items: List<CartItem>) {
        val updated = this.items.toMutableList()
        items.forEach { item ->
            val index = updated.indexOfFirst { it.isSameLine(item) }
            if (index >= 0) {
                val existing = updated[index]
                updated[index] = existing.copy(count = existing.count + item.count)
            } else {
                updated.add(item)
            }
        }
        publish(updated)
    }

    @Synchronized
    override fun removeItems(items: List<CartItem>) {
        val updated = this.items.toMutableList()
        items.forEach { item ->
            val index = updated.indexOfFirst { it.isSameLine(item) }
            if (index >= 0) {
                // A count at or below zero removes the line. Items with no matching line are
                // ignored.
                val remaining = updated[index].count - item.count
                if (remaining > 0) updated[index] = updated[index].copy(count = remaining) else updated.removeAt(index)
            }
        }
        publish(updated)
    }

    @Synchronized
    override fun setItems(items: List<CartItem>) {
        publish(items)
    }

    @Synchronized
    override fun clear() {
        publish(emptyList())
    }

    /**
     * [items] is assigned before posting, so getCartItems sees the change at once. Observers get
     * it later on the main thread, and postValue delivers only the last of quick successive
     * values.
     */
    private fun publish(items: List<CartItem>, persist: Boolean = true) {
        this.items = items
        if (persist) persist(items)
        mutableCartItems.postValue(items)
        // Quantities are summed: lines of 2 and 3 give 5.
        itemsCountLiveData.postValue(items.sumOf { it.count })
    }

    private fun persist(items: List<CartItem>) {
        val persistable = items.take(MAX_PERSISTED_ITEMS).map { it.asPersistable() }
        PreferencesHelper.getInstance().cartItems = gson.toJson(persistable)
    }

    private fun readPersistedItems(): List<PersistableCartItem> {
        val json = PreferencesHelper.getInstance().cartItems ?: return emptyList()
        // Unreadable or incompatible JSON reads as an empty cart. orEmpty covers Gson returning
        // null.
        return try {
            gson.fromJson<List<PersistableCartItem>>(json, object : TypeToken<List<PersistableCartItem>>() {}.type)
                .orEmpty()
        } catch (e: RuntimeException) {
            emptyList()
        }
    }

    /**
     * Lines match on variant raw id, selling plan and the combined attributes. Products that are
     * not ShopifySubscriptionProduct have a null plan here.
     */
    private fun CartItem.isSameLine(other: CartItem): Boolean =
        RawIdHelper.rawId(variant) == RawIdHelper.rawId(other.variant) &&
            sellingPlanId() == other.sellingPlanId() &&
            (customAttributes + attributes) == (other.customAttributes + other.attributes)

    private fun CartItem.sellingPlanId(): String? =
        (subscriptionProduct as? ShopifySubscriptionProduct)?.selectedSellingPlanId
}

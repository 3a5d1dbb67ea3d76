/*
 * Drives a gift-with-purchase picker. It loads candidate gift products from the gift engine and
 * locks each one whose threshold is above the cart's discounted subtotal. It then exposes that
 * list merged with the user's current selection. Selecting an unlocked gift records its id and
 * sets up the product and variant through the base quick-open view model, which also remembers the
 * chosen variant per product id so a later selection restores it. addToCart swaps any threshold
 * gift already in the cart for the selected one and then fires a one-shot success or error event.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.shopify.availableVariants
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.extensions.shopify.getImageUrl
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.giftengine.GiftEngineRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commonandroid.extensions.livedata.transformWith
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.utilities.LogHelperInterface
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.isGreaterThan

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartAddType
import com.belvirex.tracker.events.CartUpdateSource
import com.belvirex.tracker.events.CartUpdateType

import java.math.BigDecimal

import kotlinx.coroutines.launch

/**
 * Each dependency has a default taken from an app-wide object, so a caller can pass substitutes
 * without changing this class.
 */
class GiftWithPurchaseViewModel(
        private val giftEngineRepository: GiftEngineRepository = GiftEngineRepository(),
        internal val logger: LogHelperInterface = LogHelper,
        internal val addItemsToCartUseCase: AddItemsToCartUseCase = BelvirexBaseApplication.getInstance().appComponent.addItemsToCartUseCase,
        cartRepository: CartRepositoryInterface = CartRepository,
        shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository,
        resourceRepository: ResourceRepositoryInterface = ResourceRepository
) : BaseQuickOpenProductViewModel(cartRepository) {

    /**
     * Holds null until initFromCart or selectGiftProduct sets an id, so at first no item is marked
     * selected.
     */
    private val giftProductIdSelected = MutableLiveData<String?>()

    /**
     * The builder runs once the LiveData first becomes active. The lock states therefore reflect
     * the subtotal at that moment, not later cart changes.
     */
    private val giftProductsFromStore = liveData { emit(getGiftProductsFromStore()) }

    /**
     * Keyed by product id and never cleared, so a variant picked for one gift survives switching
     * to another gift and back. A stored value may be null.
     */
    private val productsVariantSelected = HashMap<String, Storefront.ProductVariant?>()

    val addedToCartLiveEvent = SingleLiveEvent<Unit>()

    /**
     * Resolved once at construction. The text does not change with the store resource afterwards.
     */
    val addToBagButtonTextLiveData: LiveData<String> = MutableLiveData(
            resourceRepository.getString(
                    shopifyStoreRepository.getAddToCartRes()
            )
    )

    val errorLiveEvent = SingleLiveEvent<Unit>()

    /**
     * Recomputed whenever either the store list or the selected id changes. addToCart reads its
     * current value to find the item whose selected flag is true.
     */
    val giftProductsLiveData = giftProductsFromStore.transformWith(
            giftProductIdSelected,
            GiftProductsWithSelection
    )

    val giftSelectedLiveData: LiveData<Boolean> = giftProductIdSelected.map(IsGiftSelected)

    val minThresholdAmountLiveData: LiveData<BigDecimal?> = giftProductsFromStore.map(MinGiftThresholdAmount)

    /**
     * Returns only the first cart item flagged as a threshold gift, or null when the cart has
     * none.
     */
    internal fun getGiftInCart(): CartItem? {
        val currentCartItems = cartRepository.products
        return currentCartItems.firstOrNull { it.freeGiftType == FreeGiftType.FREE_GIFT_THRESHOLD }
    }

    /**
     * Does nothing when the cart holds no threshold gift. Otherwise it mirrors that gift's product
     * and variant into the selection state.
     */
    fun initFromCart() {
        getGiftInCart()?.let { giftInCart ->
            val productId = giftInCart.product.id.toString()
            // Stored so that getSelectedVariant later returns the cart's variant instead of the
            // item's default.
            productsVariantSelected[productId] = giftInCart.variant
            giftProductIdSelected.value = productId
            setupProduct(giftInCart.product)
            updateSelectedVariant(giftInCart.product, giftInCart.variant)
        }
    }

    fun selectGiftProduct(item: GiftProductItem) {
        // A locked item is ignored silently, with no event and no change to the selection.
        if (!item.locked) {
            val product = item.product
            // Prefers a variant picked earlier for this product and falls back to the item's
            // default variant.
            val selectedVariant = getSelectedVariant(item)
            giftProductIdSelected.value = item.id
            setupProduct(product)
            updateSelectedVariant(product, selectedVariant)
        }
    }

    /**
     * Nothing is launched unless a selected item exists and a variant can be resolved for it.
     */
    fun addToCart() {
        val selectedGift = giftProductsLiveData.value?.firstOrNull { it.selected }
        safeLet(selectedGift, selectedGift?.let { getSelectedVariant(it) }) { safeGift, safeVariant ->
            viewModelScope.launch {
                // Exceptions from both the removal and the add are handled by the single catch
                // below.
                try {
                    // Any gift already in the cart is replaced by the newly chosen one
                    getGiftInCart()?.let { giftInCart ->
                        cartRepository.removeItem(
                                cartItem = giftInCart,
                                params = CartAnalyticsParams(
                                        cartUpdateSource = CartUpdateSource.delete,
                                        cartUpdateType = CartUpdateType.product_removed,
                                        cartRawId = CheckoutRepository.getCheckout()?.cartRawId
                                )
                        )
                    }
                    // The new cart item carries the gift's threshold amount and the same gift type
                    // that getGiftInCart searches for, so a later call finds it and replaces it.
                    addItemsToCartUseCase.invoke(
                        listOf(
                            CartItem(
                                product = safeGift.product,
                                variant = safeVariant,
                                freeGiftType = FreeGiftType.FREE_GIFT_THRESHOLD,
                                giftThreshold = safeGift.thresholdAmount,
                                attributes = mutableMapOf("_smgift" to "1")
                            )
                        ),
                        cartAnalyticsParams = CartAnalyticsParams(
                            cartAddSource = CartAddSource.collection_quick_add,
                            cartAddType = CartAddType.cart_add,
                            cartUpdateSource = CartUpdateSource.collection_quick_add,
                            cartUpdateType = CartUpdateType.product_added,
                            cartRawId = CheckoutRepository.getCheckout()?.cartRawId
                        )
                    )
                    // Reached only after the add call returns without throwing.
                    addedToCartLiveEvent.postCall()
                } catch (e: Exception) {
                    logger.logError(LogHelper.getTAG(this@GiftWithPurchaseViewModel), e.localizedMessage, e)
                    errorLiveEvent.postCall()
                }
            }
        }
    }

    /**
     * Every variant change made through this view model passes here, which keeps the per-product
     * memory in step with the base state.
     */
    override fun updateSelectedVariant(product: Storefront.Product, newSelectedVariant: Storefront.ProductVariant?) {
        val productId = product.id.toString()
        productsVariantSelected[productId] = newSelectedVariant
        super.updateSelectedVariant(product, newSelectedVariant)
    }

    /**
     * The subtotal is read once and each product is compared against it. For example, a threshold
     * of 50 against a subtotal of 40 gives a locked item.
     */
    private suspend fun getGiftProductsFromStore(): List<GiftProductItem> {
        return try {
            val amountSubtotal = cartRepository.getDiscountSubtotal()
            giftEngineRepository.getGiftItems()
                    .map { product ->
                        val productId = product.id.toString()
                        val thresholdAmount = giftEngineRepository.getThresholdAmount(product)
                        GiftProductItem(
                                id = productId,
                                imageUrl = product.getImageUrl(null, false).orEmpty(),
                                selected = false,
                                locked = thresholdAmount.isGreaterThan(amountSubtotal),
                                thresholdAmount = thresholdAmount,
                                title = product.title.orEmpty(),
                                product = product,
                                variant = (product.availableVariants.firstOrNull() ?: product.variantsObjects?.firstOrNull()))
                    }
        } catch (e: Exception) {
            // On any failure the user gets an error event and the picker shows an empty list
            // instead of a partial one.
            logger.logError(LogHelper.getTAG(this), e.localizedMessage, e)
            errorLiveEvent.postCall()
            listOf()
        }
    }

    /**
     * The same lookup serves selection and addToCart, so both use the variant the user last chose.
     */
    private fun getSelectedVariant(item: GiftProductItem): Storefront.ProductVariant? = productsVariantSelected[item.id] ?: item.variant
}

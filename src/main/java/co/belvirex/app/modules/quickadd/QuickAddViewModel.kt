/*
 * Holds the state of a quick-add sheet for one product. `init` stores the product, its collection
 * and the two analytics sources, sets the product up through the base class, and preselects the
 * first variant marked available for sale. `onAddToCartClicked` sends that variant as a single
 * cart item through the add-to-cart use case in `viewModelScope`, and fires `addedToCartEvent`
 * once the use case returns. `onViewProductClicked` hands the product, the selected variant's raw
 * id and the collection to `showProductDetailsEvent`. `init` must run before either click handler:
 * until then `product` is null and both handlers return doing nothing.
 */
package co.belvirex.app.modules.quickadd

import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.app.utils.usecases.cart.AddItemsToCartUseCase
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.utils.LogHelper
import co.belvirex.commondomain.utils.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import com.belvirex.tracker.events.CartAddSource
import com.belvirex.tracker.events.CartUpdateSource
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

/** Quick add from a product list: pick the variant's options, then add it to the cart. */
class QuickAddViewModel(
    private val addItemsToCartUseCase: AddItemsToCartUseCase = AddItemsToCartUseCase(
        co.belvirex.app.utils.repositories.cart.CartRepository, CheckoutRepository, AnalyticsHelper.newInstance()
    ),
) : BaseQuickOpenProductViewModel() {

    private var product: Storefront.Product? = null
    private var collection: BelvirexCollection? = null
    private var source: CartAddSource? = null
    private var sourceAlt: CartUpdateSource? = null

    /**
     * One-shot signal to the screen, posted only after the use case returns without throwing.
     */
    val addedToCartEvent = SingleLiveEvent<Unit>()

    fun init(product: Storefront.Product, collection: BelvirexCollection?, source: CartAddSource?, sourceAlt: CartUpdateSource?) {
        this.product = product
        this.collection = collection
        this.source = source
        this.sourceAlt = sourceAlt
        setupProduct(product)
        // Preselects the first sellable variant, e.g. variants [sold out, available] give the
        // second; when none is sellable, `firstOrNull` passes null.
        updateSelectedVariant(product, product.variantsObjects.orEmpty().firstOrNull { it.availableForSale == true })
    }

    /** Adds the selected variant to the cart. */
    fun onAddToCartClicked() {
        val product = product ?: return
        // A selected variant that is not available for sale ends the click silently: nothing is
        // added and no event fires.
        val variant = selectedVariant?.takeIf { it.availableForSale == true } ?: return
        viewModelScope.launch {
            try {
                addItemsToCartUseCase(
                    listOf(CartItem(product, variant)),
                    CartAnalyticsParams(
                        cartAddSource = source,
                        cartUpdateSource = sourceAlt,
                        collectionRawId = collection?.id?.let { RawIdHelper.rawId(it) },
                        collectionTitle = collection?.displayTitle,
                    )
                )
                addedToCartEvent.postValue(Unit)
            } catch (e: Exception) {
                // Any exception from the use case is only logged, so the screen never receives
                // `addedToCartEvent` for this tap.
                LogHelper.logError(LogHelper.getTAG(this@QuickAddViewModel), e.localizedMessage, e)
            }
        }
    }

    override fun onViewProductClicked() {
        val product = product ?: return
        // The variant id is null when no variant is selected; the product and collection are
        // passed either way.
        showProductDetailsEvent.value = ProductWithCollectionAndVariantId(
            product, selectedVariant?.let { RawIdHelper.rawId(it) }, collection
        )
    }
}

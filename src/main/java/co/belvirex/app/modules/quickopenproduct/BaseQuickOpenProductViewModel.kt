package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.extensions.shopify.variantsObjects
import co.belvirex.app.utils.pokos.ProductWithCollectionAndVariantId
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.commondomain.utils.SingleLiveEvent
import com.shopify.buy3.Storefront

/**
 * The base of the quick-open product pickers (quick add, quick update, gift with purchase, edit favourite): the
 * product's options and the value the user picks for each.
 */
open class BaseQuickOpenProductViewModel(
    protected val cartRepository: CartRepositoryInterface = CartRepository,
) : ViewModel() {

    private val productOptionsMutableLiveData = MutableLiveData<List<QuickOpenProductOptionViewItem>>(emptyList())
    val productOptionsLiveData: LiveData<List<QuickOpenProductOptionViewItem>> = productOptionsMutableLiveData

    private var product: Storefront.Product? = null
    val productNameLiveData = MutableLiveData<String>()
    val showProductDetailsEvent = SingleLiveEvent<ProductWithCollectionAndVariantId>()

    /** The picker's work is done: it closes. */
    val updateScreenEvent = SingleLiveEvent<Unit>()

    /** The variant whose option values are all selected, if any. */
    val selectedVariant: Storefront.ProductVariant?
        get() {
            // Maps option name to its selected value name, or null when none is picked, e.g.
            // {Size=M, Color=null}.
            val selected = productOptionsMutableLiveData.value.orEmpty()
                .associate { option -> option.name to option.values.firstOrNull { it.isSelected }?.name }
            // First variant whose every option matches the selection, e.g. Size=M plus Color=Red
            // picks the variant with [Size=M, Color=Red]. An unpicked option never matches. A
            // variant with no selectedOptions always matches.
            return product?.variantsObjects?.firstOrNull { variant ->
                variant.selectedOptions.orEmpty().all { selected[it.name] == it.value }
            }
        }

    /** Shows the options of [product], each with the values its variants have. */
    fun setupProduct(product: Storefront.Product) {
        // Kept for selectedVariant and for the option clicks; the selection starts over with the
        // new option list.
        this.product = product
        productNameLiveData.value = product.title
        val variants = product.variantsObjects.orEmpty()
        setProductOptions(product.options.orEmpty().map { option ->
            QuickOpenProductOptionViewItem(option.name, option.values.orEmpty().map { value ->
                val withValue = variants.filter { v -> v.selectedOptions.orEmpty().any { it.name == option.name && it.value == value } }
                // A value is available when at least one variant having it is for sale; a null
                // availableForSale counts as not for sale.
                QuickOpenProductOptionValueViewItem(option.name, value, isAvailableForPurchase = withValue.any { it.availableForSale == true })
            })
        })
    }

    /** Selects the option values of [variant] of [product]. */
    open fun updateSelectedVariant(product: Storefront.Product, variant: Storefront.ProductVariant?) {
        // A null variant gives an empty map, which unselects every value. An option the variant
        // does not name ends up with nothing selected.
        val values = variant?.selectedOptions.orEmpty().associate { it.name to it.value }
        productOptionsMutableLiveData.value = productOptionsMutableLiveData.value.orEmpty().map { option ->
            option.copy(values = option.values.map { it.copy(isSelected = values[option.name] == it.name) })
        }
    }

    /** Opens the product's page (each picker says which product and variant). */
    open fun onViewProductClicked() = Unit

    /** Shows [productOptions] in the picker. */
    protected fun setProductOptions(productOptions: List<QuickOpenProductOptionViewItem>) {
        productOptionsMutableLiveData.value = productOptions
    }

    /** Selects [productOptionValue] in [productOption], unselecting the option's other values. */
    open fun onProductOptionValueClicked(
        productOption: QuickOpenProductOptionViewItem,
        productOptionValue: QuickOpenProductOptionValueViewItem
    ) {
        // Only the clicked option changes; the other options keep their selection. Overriding
        // updateSelectedVariant is how a picker reacts once a full variant is picked.
        productOptionsMutableLiveData.value = productOptionsMutableLiveData.value.orEmpty().map { option ->
            if (option.name != productOption.name) {
                option
            } else {
                option.copy(values = option.values.map { it.copy(isSelected = it.name == productOptionValue.name) })
            }
        }
        // The picked values name a variant: it becomes the selected one
        product?.let { product -> selectedVariant?.let { updateSelectedVariant(product, it) } }
    }

    /** Called when the user picks a value no available variant has; the picker keeps its selection. */
    open fun onUnavailableOptionValueClicked(
        productOption: QuickOpenProductOptionViewItem,
        productOptionValue: QuickOpenProductOptionValueViewItem
    ) = Unit
}

package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionValueViewItem
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface

/**
 * The base of the quick-open product pickers (quick add, quick update, gift with purchase, edit favourite): the
 * product's options and the value the user picks for each.
 */
open class BaseQuickOpenProductViewModel(
    protected val cartRepository: CartRepositoryInterface = CartRepository,
) : ViewModel() {

    private val productOptionsMutableLiveData = MutableLiveData<List<QuickOpenProductOptionViewItem>>(emptyList())
    val productOptionsLiveData: LiveData<List<QuickOpenProductOptionViewItem>> = productOptionsMutableLiveData

    /** Shows [productOptions] in the picker. */
    protected fun setProductOptions(productOptions: List<QuickOpenProductOptionViewItem>) {
        productOptionsMutableLiveData.value = productOptions
    }

    /** Selects [productOptionValue] in [productOption], unselecting the option's other values. */
    open fun onProductOptionValueClicked(
        productOption: QuickOpenProductOptionViewItem,
        productOptionValue: QuickOpenProductOptionValueViewItem
    ) {
        productOptionsMutableLiveData.value = productOptionsMutableLiveData.value.orEmpty().map { option ->
            if (option.name != productOption.name) {
                option
            } else {
                option.copy(values = option.values.map { it.copy(isSelected = it.name == productOptionValue.name) })
            }
        }
    }

    /** Called when the user picks a value no available variant has; the picker keeps its selection. */
    open fun onUnavailableOptionValueClicked(
        productOption: QuickOpenProductOptionViewItem,
        productOptionValue: QuickOpenProductOptionValueViewItem
    ) = Unit
}

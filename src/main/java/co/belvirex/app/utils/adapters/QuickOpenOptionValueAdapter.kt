/*
 * Lists the values of one product option and sends taps to the view model. Assigning productOption
 * refreshes the whole list. The item count is zero while the option or its values are null. Each
 * row gets two callbacks carrying the option, one for selectable values and one for unavailable
 * ones.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.viewholders.ProductOptionValueViewHolder
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero

class QuickOpenOptionValueAdapter(private val viewModel: BaseQuickOpenProductViewModel) :
    RecyclerView.Adapter<ProductOptionValueViewHolder>() {

    var productOption: QuickOpenProductOptionViewItem? = null
        set(value) {
            field = value
            // No diff is computed, so every row is rebound on each assignment.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOptionValueViewHolder {
        return ProductOptionValueViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return productOption?.values?.size.orZero()
    }

    override fun onBindViewHolder(viewHolder: ProductOptionValueViewHolder, position: Int) {
        // When the option or value is null the row is not bound and keeps its earlier content.
        safeLet(productOption, productOption?.values?.get(position)) { option, value ->
            viewHolder.bind(
                value,
                { selected -> viewModel.onProductOptionValueClicked(option, selected) },
                { unavailable -> viewModel.onUnavailableOptionValueClicked(option, unavailable) }
            )
        }
    }
}

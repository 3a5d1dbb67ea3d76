/*
 * Shows one product option category: a title asking the user to select the lowercased option name,
 * and a nested list of that option's values drawn by QuickOpenOptionValueAdapter, which shares the
 * holder's view model. Each bind passes the option to the adapter and then scrolls the nested list
 * to the first selected value.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.adapters.QuickOpenOptionValueAdapter
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonui.databinding.ItemQuickAddOptionsCategoryBinding
import java.util.Locale

class BaseQuickOpenProductOptionViewHolder(
    parent: ViewGroup,
    private val viewModel: BaseQuickOpenProductViewModel,
    view: View = parent.inflate(R.layout.item_quick_add_options_category)
) : RecyclerView.ViewHolder(view) {
    private val binding = ItemQuickAddOptionsCategoryBinding.bind(view)

    /**
     * The adapter is built on first use and attaches itself to the nested RecyclerView then, so
     * one adapter per holder is reused across binds.
     */
    private val adapter by lazy {
        QuickOpenOptionValueAdapter(viewModel)
            .apply { binding.recyclerView.adapter = this }
    }

    fun bind(productOption: QuickOpenProductOptionViewItem) {
        binding.titleLabel.text = itemView.context.getString(
            R.string.common_select_your, productOption.name.lowercase(Locale.ROOT)
        )

        adapter.productOption = productOption

        // indexOfFirst gives -1 when no value is selected, so no scroll happens; for values [S, M
        // selected, L] it scrolls to position 1.
        productOption.values.indexOfFirst { it.isSelected }
            .let { index ->
                if (index >= 0) {
                    binding.recyclerView.smoothScrollToPosition(index)
                }
            }
    }
}

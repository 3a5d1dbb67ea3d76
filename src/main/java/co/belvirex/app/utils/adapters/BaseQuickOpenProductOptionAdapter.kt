/*
 * RecyclerView adapter that shows one BaseQuickOpenProductOptionViewHolder per option item, each
 * created with the shared view model. Options arrive through setProductOptions, which replaces the
 * whole list and redraws every row.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.viewholders.BaseQuickOpenProductOptionViewHolder

/** The options of a quick-open product picker, each with its values to pick. */
class BaseQuickOpenProductOptionAdapter(
    private val viewModel: BaseQuickOpenProductViewModel,
) : RecyclerView.Adapter<BaseQuickOpenProductOptionViewHolder>() {

    private var options: List<QuickOpenProductOptionViewItem> = emptyList()

    fun setProductOptions(productOptions: List<QuickOpenProductOptionViewItem>) {
        // The list reference is stored as passed, and a full notifyDataSetChanged follows because
        // no diff is computed against the old list.
        options = productOptions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BaseQuickOpenProductOptionViewHolder(parent, viewModel)

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: BaseQuickOpenProductOptionViewHolder, position: Int) = holder.bind(options[position])
}

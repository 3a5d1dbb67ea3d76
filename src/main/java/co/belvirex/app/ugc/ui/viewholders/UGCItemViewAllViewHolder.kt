/*
 * Shows a "view all" row in a UGC list: construction may relabel it from a string resource and
 * sends label taps to the row, and binding a ViewAll item makes row taps call the listener.
 */
package co.belvirex.app.ugc.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commonui.databinding.ItemViewAllBinding
import co.belvirex.commonui.viewholders.BaseViewHolder

class UGCItemViewAllViewHolder(
    parent: ViewGroup,
    private val inflater: LayoutInflater = LayoutInflater.from(parent.context),
    private val binding: ItemViewAllBinding = ItemViewAllBinding.inflate(inflater, parent, false),
    @StringRes private val labelRes: Int? = null,
    val listener: UGCListener
) : BaseViewHolder<UGCItem>(binding.root) {

    init {
        // Without labelRes the layout's own text is kept.
        labelRes?.also {
            binding.itemName.text = itemView.context.getString(it)
        }

        // Label taps trigger the row's click listener, so both share the handler set in bind.
        binding.itemName.setSafeOnClickListener { itemView.callOnClick() }
    }

    override fun bind(item: UGCItem) {
        when (item) {
            is UGCItem.ViewAll -> {
                itemView.setSafeOnClickListener {
                    listener.onViewAllClicked()
                }
            }
            else -> { }
        }
    }
}
